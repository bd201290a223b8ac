/*
 * Maps a tree-type identifier to an ITree. A string that parses as an integer is dispatched to the
 * singleton trees for types 1 to 6. Any other string is treated as a custom filter key and gets a
 * new GroupTreeCustom on every call. Unknown numbers raise BusinessException(5).
 */
package com.android.business.group.tree;

import exception.BusinessException;

public class GroupTreeFactory {

    private static class Instance {
        private static GroupTreeFactory instance = new GroupTreeFactory();
    }

    public static GroupTreeFactory getInstance() {
        return Instance.instance;
    }

    public ITree getTree(String groupTreeType) throws BusinessException {
        try {
            // Only a NumberFormatException falls back to the custom tree; a numeric string outside
            // 1 to 6, such as "7", throws from the int overload instead.
            return getTree(Integer.parseInt(groupTreeType));
        } catch (NumberFormatException e) {
            return GroupTreeCustom.newInstance(groupTreeType);
        }
    }

    /**
     * 获取不同业务下的分组树实例。
     * 
     * @param groupTreeType
     *            树类型：1.实况播放树；2.录像回放树。
     */
    public ITree getTree(int groupTreeType) throws BusinessException {
        switch (groupTreeType) {
            case 1:
                return GroupTreeReal.getInstance();
            case 2:
                return GroupTreePlayBack.getInstance();
            case 3:
                return GroupTreeAlarmQuery.getInstance();
            case 4:
                return GroupTreeDevice.getInstance();
            case 5:
                return GroupTreeDoor.getInstance();
            case 6:
                return GroupTreeVideoTalk.getInstance();
            default:
                throw new BusinessException(5);
        }
    }
}
