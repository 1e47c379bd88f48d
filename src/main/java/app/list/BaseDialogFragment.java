/*
 * A dialog fragment base that inflates a layout chosen by the subclass, routes the dialog's cancel
 * and dismiss messages back to itself, and offers hooks for view setup and first display.
 * onCreateView inflates getLayoutId(), onViewCreated passes the view to initView, and onResume
 * calls onFirstShow the first time the instance resumes. onActivityCreated wires cancel and
 * dismiss through a CallbackHandler that holds the fragment only weakly. onDismiss drains and
 * drops that handler. A RequestFactory for image loading is created on first request and kept for
 * the fragment's life.
 */
package app.list;

import app.event.EventBuilder;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.event.ElementSource;
import holder.PresenterHolder;
import app.image.GlideRequestManagers;
import app.image.RequestFactory;

import java.lang.ref.WeakReference;

import net.calnevio.store.eventcore.Element;
import net.calnevio.store.viewcomponent.ViewContext;

public abstract class BaseDialogFragment extends DialogFragment implements ViewContext, PresenterHolder<RequestFactory>, DialogInterface.OnKeyListener, ElementSource {
    /**
     * Created with the fragment, and created again in onActivityCreated if onDismiss has cleared
     * it; its messages reach this fragment only through a weak reference.
     */
    private Handler handler = new CallbackHandler(this);
    /**
     * Set on the first onResume so that onFirstShow runs once per instance, not on each later
     * resume.
     */
    private boolean initialized;
    /**
     * Built on first request by getPresenter or getOrCreatePresenter; both use this field, so they
     * return the same instance.
     */
    private RequestFactory presenter;

    private void dispatchInitView(View view) {
        initView(view);
    }

    private void dispatchFirstShow() {
        onFirstShow();
    }

    /**
     * Removing a fragment already added under the same tag keeps two copies from being shown. An
     * IllegalStateException from super.show is printed instead of being thrown to the caller.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // drop a fragment already added under the same tag before showing
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
        try {
            super.show(fragmentManager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindTo(Element.Builder elementBuilder) {
        // default
    }

    /**
     * Creates the factory on the first call and returns the stored one after that, the same as
     * getOrCreatePresenter.
     */
    public RequestFactory getPresenter() {
        if (presenter == null) {
            presenter = new GlideRequestManagers().createFragmentBuilder(this);
        }
        return presenter;
    }

    @Override
    public RequestFactory getOrCreatePresenter() {
        if (presenter == null) {
            presenter = new GlideRequestManagers().createFragmentBuilder(this);
        }
        return presenter;
    }

    /**
     * Subclasses override this to give the layout that onCreateView inflates.
     */
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public String getTitle() {
        return null;
    }

    protected void initView(View view) {
        // default
    }

    public void dismissDialog() {
        super.dismiss();
    }

    /**
     * Delegates to getName2, so subclasses only need to override getName2.
     */
    @Override
    public String getName() {
        return getName2();
    }

    @Override
    public String getName2() {
        return null;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public void fillInto(Element.Builder elementBuilder) {
    }

    /**
     * showsDialog is false while super.onActivityCreated runs and true afterwards. The content
     * view, owner activity, cancel and dismiss messages and restored state are then applied here,
     * each behind its own null check.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        if (getShowsDialog()) {
            setShowsDialog(false);
        }
        super.onActivityCreated(bundle);
        setShowsDialog(true);
        View view = getView();
        // getDialog() can be null here, so each use below is checked on its own.
        if (!(view == null || getDialog() == null)) {
            getDialog().setContentView(view);
        }
        FragmentActivity activity = getActivity();
        if (!(activity == null || getDialog() == null)) {
            getDialog().setOwnerActivity(activity);
        }
        if (handler == null) {
            handler = new CallbackHandler(this);
        }
        if (getDialog() != null) {
            // cancel and dismiss are delivered through the handler
            getDialog().setCancelMessage(handler.obtainMessage(68));
            getDialog().setDismissMessage(handler.obtainMessage(67));
            // Reapplies dialog state from the saved bundle only when both the bundle and its
            // nested dialog state exist.
            if (bundle != null) {
                Bundle dialogState = bundle.getBundle("android:savedDialogState");
                if (dialogState != null) {
                    getDialog().onRestoreInstanceState(dialogState);
                }
            }
            getDialog().setOnCancelListener(null);
            getDialog().setOnDismissListener(null);
            // Sends dialog key events to onKey, which closes the dialog on back.
            getDialog().setOnKeyListener(this);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        return inflater.inflate(getLayoutId(), viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Removing every pending message and dropping the handler stops queued cancel or dismiss
     * messages from reaching this fragment after it is dismissed. onActivityCreated builds a new
     * handler if the fragment is set up again.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // back key
        if (i != 4) {
            // Only the back key is consumed; it calls dismiss() and returns true, and all other keys
            // return false.
            return false;
        }
        dismiss();
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!initialized) {
            initialized = true;
            dispatchFirstShow();
        }
    }

    protected void onFirstShow() {
        // default
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * initView runs after each view creation, so it runs again whenever the view is recreated.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        dispatchInitView(view);
    }

    /**
     * Turns the dialog's cancel and dismiss messages back into fragment callbacks. Because the
     * fragment is held weakly, a queued message does not keep it alive, and once the fragment is
     * gone the message is ignored.
     */
    private static final class CallbackHandler extends Handler {
        private final WeakReference<DialogFragment> fragmentRef;

        @Override
        public void handleMessage(Message message) {
            // 67: dismiss, 68: cancel
            int what = message.what;
            if (what == 67) {
                DialogFragment dialogFragment = fragmentRef.get();
                if (dialogFragment != null) {
                    Object obj = message.obj;
                    // A listener carried in obj is told first, then the fragment's own onDismiss
                    // runs if its dialog still exists.
                    if (obj instanceof DialogInterface.OnDismissListener) {
                        ((DialogInterface.OnDismissListener) obj).onDismiss(dialogFragment.getDialog());
                    }
                    if (dialogFragment.getDialog() != null) {
                        dialogFragment.onDismiss(dialogFragment.getDialog());
                    }
                }
                message.setTarget(null);
            } else if (what == 68) {
                DialogFragment dialogFragment = fragmentRef.get();
                if (dialogFragment != null) {
                    Object obj = message.obj;
                    // Same order as dismiss: first a cancel listener carried in obj, then the
                    // fragment's onCancel if the dialog exists.
                    if (obj instanceof DialogInterface.OnCancelListener) {
                        ((DialogInterface.OnCancelListener) obj).onCancel(fragmentRef.get().getDialog());
                    }
                    if (dialogFragment.getDialog() != null) {
                        dialogFragment.onCancel(dialogFragment.getDialog());
                    }
                }
                message.setTarget(null);
            }
        }

        /**
         * Private; only the outer class creates instances, passing itself as the fragment.
         */
        private CallbackHandler(DialogFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }
    }
}
