package net.calnevio.store.runtime.bean;

/**
 * Content of a task-guide notification from the points service.
 */
public class SunnbirdTaskNtfBean {
    public String id;
    public String icon;
    public String title;
    public String subtitle;
    public String button;
    public String url;
}
