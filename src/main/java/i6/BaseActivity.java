/*
 * Template for screens: onCreate sets the content from getBinding's root, registers with
 * AppManager and EventBus, then calls initView and initData in that order; onDestroy undoes both
 * registrations. RefreshEvents arrive on the main thread and reach only subclasses implementing
 * RefreshListener.
 */
package i6;

import a6.RefreshListener;

import android.app.Activity;
import android.os.Bundle;

import androidx.viewbinding.ViewBinding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import p6.AppManager;

import v5.UpdateInfo;

import y5.RefreshEvent;

import y6.DohResult;

/**
 * Base activity: shows the binding's root, registers with AppManager and EventBus
 */
public abstract class BaseActivity extends Activity {

    public abstract ViewBinding getBinding();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getBinding runs here, before initView, so subclasses must be able to build their views
        // at this point.
        setContentView(getBinding().getRoot());
        AppManager.getInstance().add(this);
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        AppManager.getInstance().remove(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        // Data of any other type, or a subclass that is not a listener, drops the event silently.
        if (this instanceof RefreshListener) {
            RefreshListener listener = (RefreshListener) this;
            if (event.data instanceof DohResult) {
                listener.onDohResult((DohResult) event.data);
            } else if (event.data instanceof UpdateInfo) {
                listener.onUpdate((UpdateInfo) event.data);
            }
        }
    }
}
