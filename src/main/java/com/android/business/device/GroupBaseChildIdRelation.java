/*
 * Keeps a map from a group key to an insertion-ordered set of child ids, so callers can add,
 * remove, look up and count those ids. Every access to the map happens inside a block synchronized
 * on one private lock object. Readers such as get and getAllValues copy into new lists, so callers
 * never hold the live sets. Each group uses a LinkedHashSet, so a repeated child id is stored once
 * per group, although the same id can sit under several groups.
 */
package com.android.business.device;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 保存group和child id关系,并提供相关操作
 * */
public class GroupBaseChildIdRelation {
	/**
	 * Zero-length array used only as the monitor that guards every map access.
	 */
	private final byte[] threadLock = new byte[0];
	private HashMap<String, Set<String>> mGroupChildMap = new HashMap<String,Set<String>>();
	
	/**
	 * 在key对应的集合中添加value元素，始终返回false
	 * */
	public boolean addToGroupValueList(String key, String value) {
		synchronized (threadLock) {
			Set<String> valueList = mGroupChildMap.get(key);
			if(valueList==null){
				// A missing group gets a fresh set, which the put below stores; for an existing
				// group the put stores the same set again.
				valueList = new LinkedHashSet<String>();
			}
			valueList.add(value);
			mGroupChildMap.put(key,valueList);
			return false;
		}
	}
	
	public void clear(){
		synchronized (threadLock) {
			mGroupChildMap.clear();
		}
	}
	
	/**
	 * key对应的列表中是否包含value元素
	 * */
	public boolean containValueElement(String key, String value) {
		synchronized (threadLock) {
			Set<String> valueList = mGroupChildMap.get(key);
			return (valueList != null && valueList.contains(value));
		}
	}
    
	/**
	 * key在map中是否存在
	 * @param key map键
	 * @return 是否存在
	 */
	public boolean containsKey(String key) {
		synchronized (threadLock) {
			return mGroupChildMap.containsKey(key);
		}
	}
	
	/**
	 * 根据key和value删除对应元素
	 * @param key map键
     *  @param value List元素
	 * @return 是否删除成功
	 */
	public boolean delGroupValueListElement(String key, String value) {
		synchronized (threadLock) {
			Set<String> valueList = mGroupChildMap.get(key);
			if (valueList != null) {
				return valueList.remove(value);
			}
			return false;
		}
	}
	
	/**
	 * 根据key获取对应List
	 * @param key map键
	 * @return 对应的值列表，不存在时为空列表
	 */
	public List<String> get(String key) {
		// The copy is made under the lock, so later changes to the group do not show in the
		// returned list; an unknown key gives an empty list.
		List<String> result = new ArrayList<String>();
		Set<String> value = null;
		synchronized (threadLock) {
			value = mGroupChildMap.get(key);
			if (value != null) {
				result.addAll(value);
			}
		}
		return result;
	}
	
	/**
	 * 获取对应组key下的所有value值
	 * @return 组报存范围中的value值列表，
	 */
	public List<String> getAllValues(){
		// Joins all groups, so an id stored under two groups appears twice. Group order follows
		// HashMap iteration, and order within a group follows insertion.
		List<String> result = new LinkedList<String>();
		synchronized (threadLock) {
            Set<Map.Entry<String, Set<String>>> entrySet = mGroupChildMap.entrySet();
	        for (Map.Entry<String, Set<String>> entry : entrySet) {
		         
	             result.addAll(entry.getValue());
            }
		}
		
		return result;
		
	}
	
	/**
	 * 将value转换成对应的key值
	 * @param value 对应的值
	 * @return key 对应的Key值，否则为空
	 */
	public String getGroupIdByValueElement(String value){
		synchronized (threadLock) {
			Set<Map.Entry<String, Set<String>>> entrySet = mGroupChildMap.entrySet();
			// Returns the first group that holds the value in HashMap iteration order, so when an
			// id is in several groups, which key comes back is not fixed.
			for (Map.Entry<String, Set<String>> entry : entrySet) {
				if (entry.getValue().contains(value)) {
					return entry.getKey();
				}
			}
		}
		return "";
	} 
	
	public int getSize(){
		synchronized (threadLock) {
			// Adds up every group's set size, so an id held in two groups counts twice.
			int size = 0;
			Set<Map.Entry<String, Set<String>>> entrySet = mGroupChildMap.entrySet();
			for (Map.Entry<String, Set<String>> entry : entrySet) {
				size = size + entry.getValue().size();
			}
			return size;
		}
	};
	
	/**
	 * @param size 判断元素个数是否大于size
	 * @return 元素总数是否大于size
	 */
	public boolean isTotalLargeElements(int size) {
		int tempSize = 0;
		synchronized (threadLock) {
			Set<Map.Entry<String, Set<String>>> entrySet = mGroupChildMap.entrySet();
			for (Map.Entry<String, Set<String>> entry : entrySet) {
				tempSize = tempSize + entry.getValue().size();
				// Stops as soon as the running total passes size. For example, with groups of 3
				// and 4 and size 5, it returns true after the second group without visiting any
				// others.
				if (tempSize > size) {
					return true;
				}	
			}
		}
		return false;
	}
	
	/**
	 * 添加一条key,value数据
	 * @param key map键
	 * @param value Map值
	 * @return 是否添加成功，key已存在时原数据会被覆盖
	 */
	public boolean put(String key, List<String> value) {
		// An empty key, or a null or empty list, is rejected without touching the map.
		if(TextUtils.isEmpty(key)){
			return false;
		}
		if(value == null || value.size()==0){
			return false;
		}
		synchronized (threadLock) {
			// Copies the list into a new LinkedHashSet, which drops duplicates and replaces any
			// earlier set for this key; for example, [a, b, a] is stored as {a, b}.
			mGroupChildMap.put(key, new LinkedHashSet<String>(value));
		}
		return true;
	}
	
	/**
	 * 根据key删除一条数据
	 * @param key map键
	 * @return 是否删除成功, false：没有找到删除key
	 */
	public boolean remove(String key) {
		synchronized (threadLock) {
			return mGroupChildMap.remove(key) != null;
		}
	}
	
	/**
	 * 在key对应的value集合中添加values中的元素
	 * @param key map键
	 * @param values 添加值列表
	 * @return 始终返回false
	 */
	public boolean addToGroupValueList(String key, List<String> values) {
		// A null list is ignored, but an empty list still creates an empty set for a key not yet
		// present.
		if(values==null){
			return false;
		}
		synchronized (threadLock) {
			Set<String> valueList = mGroupChildMap.get(key);
			if(valueList==null){
				valueList = new LinkedHashSet<String>();
			}
			valueList.addAll(values);
			mGroupChildMap.put(key,valueList);
			return false;
		}
	}

}
