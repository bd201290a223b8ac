/*
 * Plain holder of alarm query criteria: device and channel ids, checked options, alarm type,
 * level, handling state, keyword, sort order and paging.
 */
package alarm;

import com.android.business.entity.AlarmTypeInfo;

import java.util.List;

public class AlarmFilter {
    public List<String> deviceIds;
    public List<String> channelIds;
    public List<CheckableItem> selectedOptions;
    public AlarmTypeInfo alarmType;
    public int level;
    public int dealwithType;
    public String keyword;
    public String sortOrder;
    public int page;
    public int pageSize;
}
