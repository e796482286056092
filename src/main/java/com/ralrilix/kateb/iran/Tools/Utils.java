/*
 * Static helpers shared by the screens: a loading dialog factory, string storage in one private
 * SharedPreferences file, keyboard hiding, a timestamp in seconds, and a pager adapter fed from
 * two parallel lists.
 */
package com.ralrilix.kateb.iran.Tools;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralrilix.kateb.iran.UI.Custom.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    private static final String SP_NAME = "kateb_user";

    public static LoadingDialog Loading_dialog(Activity activity, String text) {
        return new LoadingDialog(activity, text);
    }

    /**
     * A key that was never saved reads as "0", so callers get "0" instead of null for missing
     * values.
     */
    public static String getStringFromSP(Context context, String key) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, "0");
    }

    /**
     * apply writes to disk in the background, but the new value is visible to the next
     * getStringFromSP right away.
     */
    public static void saveStringToSP(Context context, String key, String value) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * When nothing has focus the decor view is used, so a window token is still available to hide
     * the keyboard.
     */
    public static void Hide_Keyboard(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Seconds since the epoch, as an int.
     */
    public static int Get_Current_Time_Stamp() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    /**
     * Fragments and titles are added in step, so position i maps to the i-th fragment and the i-th
     * title; only the current page's fragment is moved to the resumed state.
     */
    public static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
