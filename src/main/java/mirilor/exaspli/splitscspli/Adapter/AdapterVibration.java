/*
 * Binds each vibration choice to a row showing its name and a radio button. A row is checked when
 * the stored duration, or DEFAULT_VIBRATION when none is stored, equals the row's duration.
 * Tapping a row stores its duration and redraws every row so the check moves. It then passes the
 * choice to the ItemModelInterface callback.
 */
package mirilor.exaspli.splitscspli.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mirilor.exaspli.splitscspli.R;
import mirilor.exaspli.splitscspli.Util.Constants;
import mirilor.exaspli.splitscspli.Util.Prefs;

/**
 * Lists the vibration choices; the row whose duration is stored is checked, and a tap stores its
 * duration.
 */
public class AdapterVibration extends RecyclerView.Adapter<AdapterVibration.ViewHolder> {
    private final Context context;
    private final ArrayList<ModelVibration> vibrations;
    private final ItemModelInterface itemModelInterface;
    /**
     * Read again on every bind, so the checked row follows the stored value rather than a position
     * kept in the adapter.
     */
    private final SharedPreferences sp;

    public AdapterVibration(Context context, ArrayList<ModelVibration> vibrations,
                            ItemModelInterface itemModelInterface) {
        this.context = context;
        this.vibrations = vibrations;
        this.itemModelInterface = itemModelInterface;
        sp = Prefs.get(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.layout_item_vibration, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ModelVibration vibration = vibrations.get(position);
        holder.pattern_name.setText(vibration.name);
        // The comparison is on durations, so two choices with equal durations would both show as
        // checked.
        holder.pattern_radio.setChecked(sp.getLong(Constants.PREF_VIBRATION_DURATION,
                Constants.DEFAULT_VIBRATION) == vibration.duration);
        holder.itemclicklistner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sp.edit().putLong(Constants.PREF_VIBRATION_DURATION, vibration.duration).apply();
                // Rebinds all rows, which unchecks the previous choice; the callback runs after
                // the new value is already stored.
                notifyDataSetChanged();
                itemModelInterface.vibrateModel(vibration);
            }
        });
    }

    @Override
    public int getItemCount() {
        return vibrations.size();
    }

    /**
     * Looks up the three views once per created row, so binding does not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final View itemclicklistner;
        final TextView pattern_name;
        final RadioButton pattern_radio;

        ViewHolder(View itemView) {
            super(itemView);
            itemclicklistner = itemView.findViewById(R.id.itemclicklistner);
            pattern_name = itemView.findViewById(R.id.pattern_name);
            pattern_radio = itemView.findViewById(R.id.pattern_radio);
        }
    }

    /**
     * A name and duration pair; only the duration is stored and compared.
     */
    public static class ModelVibration {
        final String name;
        final long duration;

        public ModelVibration(String name, long duration) {
            this.name = name;
            this.duration = duration;
        }
    }

    /**
     * Called once per tap, after the preference is written and the rows are redrawn.
     */
    public interface ItemModelInterface {
        void vibrateModel(ModelVibration vibration);
    }
}
