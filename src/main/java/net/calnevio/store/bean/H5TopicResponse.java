/*
 * Response wrapper for a list of topics; the list is null until assigned.
 */
package net.calnevio.store.bean;

import java.util.List;

public class H5TopicResponse {
    public List<H5Topic> list;
}
