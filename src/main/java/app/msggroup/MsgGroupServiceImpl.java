package app.msggroup;

import android.content.Context;

import alarmtype.AlarmTypeHolder;
import alarmtype.AlarmTypeRepository;

import com.android.business.entity.AlarmTypeInfo;
import com.android.business.entity.MsgGroupInfo;

import appcore.AppConfig;
import alarmgroup.AlarmGroupManager;
import permission.PermissionChecker;
import exception.BusinessException;

import java.util.List;

/**
 * Holds the repository that init creates and answers each service lookup from it, while the two
 * permission methods go to the PermissionChecker singleton. The repository stays null until init
 * runs. init first initializes AlarmGroupManager with the app config, then gets the repository
 * from a new AlarmTypeHolder. reset sets the repository back to null, so lookups need an init
 * since the last reset.
 */
public class MsgGroupServiceImpl implements MsgGroupService {

	/**
	 * Set only by init and cleared by reset; every lookup method reads it.
	 */
	private AlarmTypeRepository repository;
	/**
	 * Taken once in the constructor; used only by isEnabledFor and isAllowed.
	 */
	private PermissionChecker permissionChecker;

	public MsgGroupServiceImpl() {
		permissionChecker = PermissionChecker.getInstance();
	}

	/**
	 * Created once, when this holder class is first loaded on the first getInstance call.
	 */
	private static class Holder {
		static MsgGroupServiceImpl INSTANCE = new MsgGroupServiceImpl();
	}

	public static MsgGroupServiceImpl getInstance() {
		return Holder.INSTANCE;
	}

	@Override
	public void release() throws BusinessException {
		repository.load();
	}

	@Override
	public MsgGroupInfo getMsgGroup(String msgGroupId) {
		return repository.getGroup(msgGroupId);
	}

	@Override
	public List<MsgGroupInfo> getAllMsgGroups() {
		return repository.getAllGroups();
	}

	@Override
	public List<Integer> getAlarmTypeIds(String msgGroupId) throws BusinessException {
		return repository.getAlarmTypeIds(msgGroupId);
	}

	@Override
	public boolean hasMsgGroup(String msgGroupId) {
		return repository.isSupported(msgGroupId);
	}

	@Override
	public List<MsgGroupInfo> getVisibleMsgGroups() {
		return repository.getVisibleGroups();
	}

	@Override
	public String getMsgGroupName(int type) {
		return repository.getAlarmTypeName(type);
	}

	@Override
	public List<AlarmTypeInfo> getAlarmTypes(String msgGroupId) throws BusinessException {
		return repository.getAlarmTypes(msgGroupId);
	}

	@Override
	public void init(Context context) {
		// The group manager is initialized before the repository is fetched.
		AlarmGroupManager.getInstance().init(context, AppConfig.getInstance());
		repository = new AlarmTypeHolder().getRepository();
	}

	/**
	 * Takes the group id first, while isAllowed takes the device first, so check argument order at
	 * call sites.
	 */
	public boolean isEnabledFor(String groupId, String dev) {
		return permissionChecker.isEnabledFor(groupId, dev);
	}
	
	public boolean isAllowed(String dev, String groupId) {
		return permissionChecker.isAllowed(dev, groupId);
	}

	public void reset() {
		repository = null;
	}
}
