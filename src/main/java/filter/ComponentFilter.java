package filter;

import java.util.List;

import net.calnevio.store.runtime.bean2.ComponentInfo;
import net.calnevio.store.runtime.bean2.NotifyMsgArgument;

/**
 * Picks the components (receivers of the app's processes) that a notify message goes to. The
 * application registers its implementation's class under "key_component_filter_class".
 */
public interface ComponentFilter {
    List<ComponentInfo> filter(NotifyMsgArgument argument);
}
