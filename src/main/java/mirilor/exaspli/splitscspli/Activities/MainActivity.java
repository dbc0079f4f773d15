package mirilor.exaspli.splitscspli.Activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of SettingMain.
 */
public class MainActivity extends AppCompatActivity {
}
