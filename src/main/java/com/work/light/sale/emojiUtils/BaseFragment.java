package com.work.light.sale.emojiUtils;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    protected Bundle args;

    /**
     * Allocate and initialize a new instance of the
     * given fragment class, given an argument telling it how
     * to run.
     * @param c Class
     * @param args Bundle
     * @return T
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T newInstance(Class c, Bundle args) {

        Fragment result = null;

        //  Create a new fragment.
        try {
            result = (Fragment) c.newInstance();
        } catch (Fragment.InstantiationException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (java.lang.InstantiationException ex) {
            ex.printStackTrace();
        }

        //  Set its arguments and return it.
        result.setArguments(args);
           return (T) result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //  Save the arguments.
        args = getArguments();
    }
}
