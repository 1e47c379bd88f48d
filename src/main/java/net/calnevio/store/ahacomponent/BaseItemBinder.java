/*
 * Base for RecyclerView item binders whose items come as DataWrapper objects. It casts the bound
 * object, lets the subclass draw it and remembers the host and model. It then fires a statistics
 * show event unless the statistics policy already pairs the data with the context. Clicks go
 * through bindClickListener and handleClick, which build a 'Click' event builder and hand it to
 * onClick2. A binder can follow its host's lifecycle through observeLifecycle; by default
 * ON_DESTROY leads to clear, which drops the observer and the bound state.
 */
package net.calnevio.store.ahacomponent;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import binder.BaseViewHolder;
import app.context.AppContext;
import app.event.EventBuilder;
import app.event.EventClient;
import app.image.RequestFactory;
import net.calnevio.store.eventcore.Event;
import net.calnevio.store.statistics.EventClientProvider;
import net.calnevio.store.viewcomponent.ViewContext;
import app.feed.registry.ViewHolderHost;
import app.route.RouteRequest;
import viewholder.ItemViewHolder;

public abstract class BaseItemBinder<T> implements BaseViewHolder {

    /**
     * Pairs one observer with the Lifecycle it was added to, so it can later be removed from that
     * same Lifecycle even after the host changes.
     */
    protected static class LifecycleBinding {
        private final LifecycleObserver observer;

        private final Lifecycle lifecycle;

        private LifecycleBinding(Lifecycle lifecycle, LifecycleObserver observer) {
            this.lifecycle = lifecycle;
            this.observer = observer;
        }

        private void register() {
            lifecycle.addObserver(observer);
        }

        private void unregister() {
            lifecycle.removeObserver(observer);
        }
    }

    public final RecyclerView.ViewHolder holder;

    public final View itemView;

    protected ViewHolderHost boundHolder;

    protected EventClient statistics;

    /**
     * At most one binding is held; observeLifecycle replaces it when the host's lifecycle differs,
     * and clear removes it.
     */
    private LifecycleBinding lifecycleBinding;

    /**
     * Model of the last bind, compared by identity in isSameBinding; null before the first bind
     * and after clear.
     */
    private DataWrapper<T> currentModel;

    public BaseItemBinder(RecyclerView.ViewHolder holder) {
        this.holder = holder;
        this.itemView = holder.itemView;
        // The statistics client is fetched once per binder; the field is not final, so subclasses
        // may replace it.
        statistics = EventClientProvider.getClient();
    }

    /**
     * Only ON_DESTROY and ON_RESUME are forwarded; every other lifecycle event is ignored.
     */
    private void onLifecycleEvent(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            onDestroy(owner);
        } else if (event == Lifecycle.Event.ON_RESUME) {
            onResume(owner);
        }
    }

    private void onClickEvent(ViewHolderHost boundHolder, DataWrapper<T> model, View v) {
        handleClick(v, boundHolder, model);
    }

    /**
     * bindData runs before boundHolder and currentModel are updated, so during bindData the
     * getters still return the previous binding. The show path asks shouldBind first and
     * isCacheEnabled second, and isCacheEnabled is not called when shouldBind returns false.
     */
    private void bindInternal(ViewHolderHost holder, RequestFactory requestFactory, DataWrapper<T> model, List<Object> payloads) {
        bindData(holder, requestFactory, model, model.getData(), payloads);
        this.boundHolder = holder;
        this.currentModel = model;
        // 检查数据是否有效，以及是否将数据埋点
        if (shouldBind(holder, model)) {
            // isCacheEnabled为true时不触发展示
            if (!isCacheEnabled(holder, model)) {
                handleShow(holder, model);
            }
        }
    }

    public static ViewContext contextOf(ViewHolderHost host) {
        return host == null ? null : host.getContext();
    }

    /**
     * Uses the Fragment's context or the context itself. When neither gives one, for example a
     * Fragment whose getContext returns null or a ViewContext of another type, the application's
     * resources are used.
     */
    public static Resources resourcesOf(ViewContext context) {
        Context ctx = null;
        if (context instanceof Fragment) {
            ctx = ((Fragment) context).getContext();
        } else if (context instanceof Context) {
            ctx = (Context) context;
        }
        return ctx == null ? AppContext.getApplication().getResources() : ctx.getResources();
    }

    /**
     * All checks are identity checks: an equal but distinct DataWrapper counts as a new binding,
     * and any non-empty payload list forces a rebind. Only consulted when isSyncMode returns true.
     */
    public boolean isSameBinding(ViewHolderHost holder, DataWrapper<T> data, List<Object> payloads) {
        // 判断当前的binding和之前的binding是否相同，相同时无需绑定。
        // 判断依据为：
        // 1: 当前数据和之前的数据是否相同
        // 2: 当前绑定和之前的绑定是否属于相同的上下文
        return (holder == boundHolder)
                && (data == currentModel)
                && (payloads.isEmpty())
                && (contextOf(holder) == contextOf(boundHolder));
    }

    /**
     * Registers this binder with the host's current lifecycle at most once. Example: bound first
     * under lifecycle A and then under lifecycle B, the observer is removed from A and a new one
     * is added to B. A second call under B keeps the existing observer.
     */
    protected final void observeLifecycle(ViewHolderHost host) {
        LifecycleBinding oldBinding = this.lifecycleBinding;
        Lifecycle lifecycle = host.getLifecycle().getLifecycle();
        if (oldBinding != null && (lifecycle != oldBinding.lifecycle)) {
            // lifecycle changed
            oldBinding.unregister();
            this.lifecycleBinding = null;
            oldBinding = null;
        }
        if (oldBinding == null) {
            // observe lifecycle
            oldBinding = new LifecycleBinding(lifecycle,
                    (LifecycleEventObserver) (LifecycleOwner owner, Lifecycle.Event event) -> onLifecycleEvent(owner, event));
            oldBinding.register();
            this.lifecycleBinding = oldBinding;
        }
    }

    /**
     * 若View不为空，将点击事件绑定到View上
     *
     * @param target
     */
    protected final void bindClickListener(View target, ViewHolderHost boundHolder, DataWrapper<T> model) {
        if (target == null) {
            return;
        }
        // The listener captures the host and model given here, not the fields, so a click reports
        // the values from this call until the listener is set again.
        target.setOnClickListener((v) -> onClickEvent(boundHolder, model, v));
    }

    /**
     * 处理点击事件
     *
     * @param v           点击的View
     * @param boundHolder View持有上下文ViewHolder
     * @param model       绑定的数据
     */
    protected final void handleClick(View v, ViewHolderHost boundHolder, DataWrapper<T> model) {
        // Clicks on a host without a context are dropped without a callback. The builder reaches
        // onClick2 unbuilt, so the subclass decides whether and when to build it.
        ViewContext context = contextOf(boundHolder);
        if (context == null) {
            return;
        }
        EventBuilder eventBuilder = createStatisticsEvent(context, model, "Click");
        onClick2(v, boundHolder, context, model, model.getData(), eventBuilder);
    }

    /**
     * 处理展示事件
     *
     * @param boundHolder View持有上下文ViewHolder
     * @param model       绑定的数据
     */
    protected final void handleShow(ViewHolderHost boundHolder, DataWrapper<T> model) {
        // onShow may add fields to the builder before it is built, and onShowEvent then receives
        // the finished event. Unlike handleClick, this path has no null check on the host or its
        // context.
        ViewContext context = boundHolder.getContext();
        EventBuilder eventBuilder = createStatisticsEvent(context, model, "Show");
        onShow(eventBuilder, context, model);
        onShowEvent(eventBuilder.buildEvent(), context, model);
    }

    @Override
    public void clear() {
        // The field is cleared before the observer is removed, so clear can run more than once,
        // including from within the ON_DESTROY callback itself.
        LifecycleBinding lifecycleBinding = this.lifecycleBinding;
        this.lifecycleBinding = null;
        if (lifecycleBinding != null) {
            lifecycleBinding.unregister();
        }
        boundHolder = null;
        currentModel = null;
    }


    /**
     * @param holder item viewHolder(原始ViewHolder非封装后的ViewHolder)
     * @param data   item数据,类型为{@link DataWrapper}
     */
    @Override
    public final void bind(ViewHolderHost host, ItemViewHolder<?> holder, Object data, List<Object> payloads) {
        // The item holder's request factory is cast to RequestFactory, and the work continues in
        // bindItem.
        bindItem(host, (RequestFactory) holder.getRequestFactory(), data, payloads);
    }

    @Override
    public void setItemType(int type) {
        itemView.setTag(ResourceIds.key_item_type, type);
    }

    /**
     * 绑定数据，由{@link #bindItem(ViewHolderHost, RequestFactory, Object, List)}调用。
     *
     * @param holder         当前绑定View持有的ViewHolder
     * @param requestFactory RequestFactory， 用来给Item加请求
     * @param model          当前绑定的数据
     * @param rawData        当前绑定的原始数据
     * @param payloads       DiffUtil提供的差异信息
     */
    public abstract void bindData(ViewHolderHost holder, RequestFactory requestFactory, DataWrapper<T> model, T rawData, List<Object> payloads);

    /**
     * 绑定Item数据
     *
     * @param host            View持有的ViewHolder
     * @param requestFactory  RequestFactory
     * @param data            item数据,类型为{@link DataWrapper}
     * @param payloads        payloads数据信息
     */
    public final void bindItem(ViewHolderHost host, RequestFactory requestFactory, Object data, List<Object> payloads) {
        DataWrapper<T> model;
        try {
            // The cast only checks that the object is a DataWrapper, not its type argument. A
            // wrong class is rethrown as a ClassCastException whose message is this binder's
            // simple class name and whose cause is the original exception.
            model = (DataWrapper<T>) data;
        } catch (ClassCastException e) {
            String binderName = BaseItemBinder.this.getClass().getSimpleName();
            ClassCastException replacement = new ClassCastException(binderName);
            replacement.initCause(e);
            throw replacement;
        }
        // With sync mode on, rebinding the same host, model and context with no payloads is
        // skipped entirely, so neither bindData nor a show event runs.
        if (isSyncMode() && isSameBinding(host, model, payloads)) {
            return;
        }
        bindInternal(host, requestFactory, model, payloads);
    }

    /**
     * 构造统计事件
     *
     * @param action 事件的Action
     * @return 统计事件
     */
    protected EventBuilder createStatisticsEvent(ViewContext context, DataWrapper<T> model, String action) {
        // The event starts from the model's own builder, is tied to the given context and gets the
        // action string, such as 'Show' or 'Click'.
        return model.toEventBuilder(statistics)
                .attachTo(context)
                .setAction(action);
    }

    /**
     * 构造Tracker
     *
     * @param boundHolder Item的上下文
     * @param model       绑定的数据
     * @return RouteRequest.Builder
     */
    protected RouteRequest.Builder createTracker(ViewContext boundHolder, DataWrapper<T> model) {
        return new RouteRequest.Builder(boundHolder);
    }

    /**
     * 判断当前上下文下的数据是否已由统计的Tracker处理。
     *
     * @param host  View所在的holder
     * @param model 绑定的数据
     * @return {@code true} 时不触发展示事件
     */
    public boolean isCacheEnabled(ViewHolderHost host, DataWrapper<?> model) {
        // Asks the statistics policy whether the raw data is already paired with the host's
        // context; true suppresses the show event in bindInternal.
        return statistics.getPolicy().isPaired(host.getContext(), model.getData());
    }

    /**
     * 返回当前绑定的原始数据
     */
    public T getData2() {
        DataWrapper<T> model = currentModel;
        return (model == null ? null : model.getData());
    }

    /**
     * 获取当前Item绑定的数据
     */
    public DataWrapper<T> getModel() {
        return this.currentModel;
    }

    /**
     * 获取当前ItemBinder上绑定的上下文
     */
    public ViewHolderHost getBoundHolder() {
        return this.boundHolder;
    }

    /**
     * 展示事件回调
     *
     * @param eventBuilder 当前的统计构造器
     * @param context      展示View的上下文
     * @param model        Item数据
     */
    protected void onShow(EventBuilder eventBuilder, ViewContext context, DataWrapper<T> model) {

    }

    /**
     * 展示事件回调方法，负责处理展示事件
     *
     * @param event   包含基本的展示事件信息
     * @param context View持有的上下文
     * @param model   Item数据
     */
    protected void onShowEvent(Event event, ViewContext context, DataWrapper<T> model) {

    }

    /**
     * 点击事件回调，负责处理点击事件
     *
     * @param eventBuilder 当前点击事件的统计构造器
     * @param context      展示View的上下文
     * @param model        Item数据
     * @param rawData      model持有的原始数据
     */
    protected void onClick2(View v, ViewHolderHost boundHolder, ViewContext context, DataWrapper<T> model,
                            T rawData, EventBuilder eventBuilder) {

    }

    protected void onResume(LifecycleOwner owner) {

    }

    /**
     * 数据绑定后是否触发展示事件。
     *
     * @param host  view所在的holder
     * @param model item数据
     * @return false 时不触发展示事件，默认实现返回true。
     */
    public boolean shouldBind(ViewHolderHost host, DataWrapper<T> model) {
        return true;
    }

    @Override
    public List<Object> filterPayloads(List<Object> payloads) {
        return payloads;
    }

    /**
     * By default a destroyed host releases the binding through clear, which also unregisters this
     * observer.
     */
    protected void onDestroy(LifecycleOwner owner) {
        clear();
    }

    @Override
    public void release() {

    }

    /**
     * 返回true时，与之前相同的绑定不再执行
     * {@link #bindData(ViewHolderHost, RequestFactory, DataWrapper, Object, List)}，默认返回false，仅供子类覆盖。
     */
    protected boolean isSyncMode() {
        return false;
    }
}
