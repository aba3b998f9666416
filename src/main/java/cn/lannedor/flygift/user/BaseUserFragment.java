/*
 * Common base for fragments in this package. It logs lifecycle steps and reports page views to
 * Xiaomi statistics. recordPageStart runs on resume and recordPageEnd on pause, so each visible
 * span is bracketed by a start and an end.
 */
package cn.lannedor.flygift.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.lannedor.flygift.app.BaseActivity;

import com.lannedor.kit.Logger;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

public abstract class BaseUserFragment extends Fragment {
    public BaseUserFragment() {
    }

    public BaseActivity getBaseActivity() {
        // This casts the host activity: a host that is not a BaseActivity throws
        // ClassCastException, and before the fragment is attached getActivity returns null.
        return (BaseActivity)this.getActivity();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info("Fragment onCreate");
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info("Fragment onCreateView");
        // The support Fragment default returns null, so subclasses must override this to supply a
        // layout.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        return v;
    }

    public void onDestroy() {
        super.onDestroy();
        Logger.info("Fragment onDestroy");
    }

    public void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }

    public void onResume() {
        super.onResume();
        MiStatInterface.recordPageStart(this.getActivity(), this.getClass().getName());
    }
}
