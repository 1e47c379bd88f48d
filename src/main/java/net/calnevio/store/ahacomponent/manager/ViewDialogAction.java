package net.calnevio.store.ahacomponent.manager;

import android.app.Activity;

import java.util.Objects;

/**
 * 用于描述一个View弹窗的行为的动作.
 * <p>
 * An action used to describe the behavior of a View popup.
 */
public class ViewDialogAction {

    /**
     * Matched with Objects.equals when removing by tag, so a null tag matches other null tags.
     */
    public final String tag;

    //指定优先级, 越大优先级越高
    //Specify priority, the larger the higher
    public final Integer priority;

    //指定在哪个页面弹窗
    //Specify where to open the popup  //null 在所有页面可以弹出
    public final Class<? extends Activity> onWhichView;

    //当优先级合适，onWhichView合适的时候, 会回调这个callback
    //When the priority is suitable, onWhichView will call back this callback
    public final ViewDialogCallback callback;

    /**
     * A null callback throws NullPointerException here. The builder's values are copied as they
     * are, and null priority or view is allowed.
     */
    public ViewDialogAction(ViewDialogActionBuilder builder, ViewDialogCallback callback) {
        Objects.requireNonNull(callback, "callback must be not null");
        this.tag = builder.tag;
        this.priority = builder.priority;
        this.onWhichView = builder.onWhichView;
        this.callback = callback;
    }

    @Override
    public String toString() {
        return "ViewDialogAction{" +
                "tag='" + tag + '\'' +
                ", priority=" + priority +
                ", onWhichView=" + onWhichView +
                ", callback=" + callback +
                '}';
    }

    public static class ViewDialogActionBuilder {
        private String tag;
        private Integer priority;
        public Class<? extends Activity> onWhichView;

        public ViewDialogActionBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public ViewDialogActionBuilder setPriority(Integer priority) {
            this.priority = priority;
            return this;
        }

        public ViewDialogActionBuilder setOnWhichView(Class<? extends Activity> onWhichView) {
            this.onWhichView = onWhichView;
            return this;
        }

        public ViewDialogAction build(ViewDialogCallback callback) {
            return new ViewDialogAction(this, callback);
        }
    }

    /**
     * 回调的时候需要使用token作为参数,当弹窗关闭的时候,通知{@link ViewDialogDispatcher#dismiss(long)} 方法,给到token作为参数,用于通知下一个弹窗
     * <p>
     * When the popup is closed, the token needs to be used as a parameter when callback, and notify {@link ViewDialogDispatcher#dismiss(long)} method and give token as parameter
     */
    public interface ViewDialogCallback {
        /**
         * Called through ThreadUtils.runAsync after the dispatcher lock is released. The token is
         * the System.nanoTime() taken at enqueue. Until dismiss(token) runs, no other dialog is
         * taken for the same activity class.
         */
        void onDisplay(ViewDialogDispatcher dispatcher, long token);
    }
}
