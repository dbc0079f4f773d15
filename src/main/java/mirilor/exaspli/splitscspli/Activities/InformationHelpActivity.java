/*
 * A two-page full-screen help walkthrough. onCreate sets the layout and calls initialization.
 * initialization first calls findingViews, which creates both fragments, builds the adapter
 * through addFragments and attaches it to the pager. The floating button moves from page 0 to page
 * 1 and closes the screen on any later page. Skip closes the screen at once, and the previous
 * arrow steps back one page. A page listener swaps the button image, shows skip only on the first
 * page and shows the previous arrow only on the second.
 */
package mirilor.exaspli.splitscspli.Activities;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import mirilor.exaspli.splitscspli.Adapter.FragmentAdapter;
import mirilor.exaspli.splitscspli.Fragments.Fragment1;
import mirilor.exaspli.splitscspli.Fragments.Fragment2;
import mirilor.exaspli.splitscspli.R;

public class InformationHelpActivity extends AppCompatActivity {

    ImageView floating_btn;
    FragmentAdapter fragmentAdapter;
    private Fragment1 fragment1;
    private Fragment2 fragment2;
    ViewPager pager;
    TextView skip_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before the layout is inflated, so the walkthrough opens
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_information_help);
        initialization();
    }

    private void initialization() {
        // This must run first: every listener below uses floating_btn, skip_info or pager, and
        // they stay null until findingViews assigns them.
        findingViews();
        floating_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only page 0 advances. With two pages, any other index is the last page, so the
                // same button ends the activity.
                if (pager.getCurrentItem() == 0) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                } else {
                    finish();
                }
            }
        });
        skip_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.img_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener below makes this arrow visible only on page 1, so a tap normally
                // steps from 1 back to 0.
                pager.setCurrentItem(pager.getCurrentItem() - 1, true);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffset runs from 0 to 1 during a swipe and setRotation takes degrees, so
                // the button tilts at most one degree, for example 0.5 degrees halfway between
                // pages.
                floating_btn.setRotation(positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // ViewPager calls this only when the selected page changes, not for the page shown
                // at start.
                if (position == 0) {
                    floating_btn.setImageResource(R.drawable.next_info1);
                    skip_info.setVisibility(View.VISIBLE);
                    findViewById(R.id.img_previous).setVisibility(View.GONE);
                } else if (position == 1) {
                    floating_btn.setImageResource(R.drawable.next_info2);
                    findViewById(R.id.img_previous).setVisibility(View.VISIBLE);
                    skip_info.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void findingViews() {
        fragment1 = new Fragment1();
        fragment2 = new Fragment2();

        skip_info = findViewById(R.id.skip_info);
        floating_btn = findViewById(R.id.floating_btn);
        pager = findViewById(R.id.fragment_container);
        // addFragments creates fragmentAdapter, so it has to run before setAdapter. Otherwise a
        // null adapter would be attached.
        addFragments();
        pager.setAdapter(fragmentAdapter);
    }

    private void addFragments() {
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        // The order of the addFragment calls sets the page order: fragment1 is index 0 and
        // fragment2 is index 1. Both pages get empty titles.
        fragmentAdapter.addFragment(fragment1, "");
        fragmentAdapter.addFragment(fragment2, "");
    }
}
