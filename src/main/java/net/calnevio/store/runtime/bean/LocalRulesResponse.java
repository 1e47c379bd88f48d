package net.calnevio.store.runtime.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Local-push rules, the URL template of their scripts ({pushId}, {fn}) and the ids to remove.
 */
public class LocalRulesResponse {
    public String urlTpl;
    public List<LocalRuleItemResponse> rules;
    public ArrayList<Integer> rmIds;
}
