package net.calnevio.store.modecomponent.repo;

/**
 * 创建并注册网络观察者
 */
public interface NetObserverFactory {

    /**
     * 取消网络观察者的注册
     */
    void unregister(Object callback);

    /**
     * 注册监听者
     *
     * @param callback {@link #create(RepoHost)} 返回的值
     */
    void register(Object callback);

    /**
     * Must not return null: registerObserver throws NullPointerException when it does.
     */
    Object create(RepoHost<?> host);
}
