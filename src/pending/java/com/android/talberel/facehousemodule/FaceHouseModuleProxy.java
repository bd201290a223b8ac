/*
 * Presents face repository operations to callers through one lazily created, double-checked
 * singleton. init, unInit and getFacePersonType run directly on the caller's thread. Every other
 * method wraps one FaceHouseModuleImpl call in an anonymous BusinessTask built with the given
 * handler, and its doBusiness sends the call's result to that handler as a message whose what is
 * 1. A BaseException from the call is left to BusinessTask, which received the same handler.
 */
package com.android.talberel.facehousemodule;

import com.android.business.entity.facehouse.FacePersonInfo;
import com.android.business.entity.facehouse.FacePersonType;
import com.android.business.entity.facehouse.FaceRepositoryInfo;
import com.android.business.entity.facehouse.SnapFaceInfo;
import com.android.business.entity.fcs.RecordSearchInfo;
import com.talberel.base.common.BaseHandler;
import com.talberel.base.common.BusinessTask;
import com.talberel.base.e.BaseException;

import java.util.List;

public class FaceHouseModuleProxy {
	
	/**
	 * volatile so a thread that passes the unlocked null check in getInstance sees a fully built
	 * instance.
	 */
	private static volatile FaceHouseModuleProxy mInstance;

	public static FaceHouseModuleProxy getInstance() {
		if (mInstance == null) {
			synchronized (FaceHouseModuleProxy.class) {
				if (mInstance == null) {
					mInstance = new FaceHouseModuleProxy();
				}
			}
		}
		return mInstance;
	}
	
    /**
     * 初始化模块
     * @throws BaseException
     */
    public void init() throws BaseException {
    	// Delegates to the FaceHouseModuleImpl singleton; its BaseException reaches the caller, as
    	// in unInit.
    	FaceHouseModuleImpl.getInstance().init();
	}
	
    /**
     * 反初始化模块
     * @throws BaseException
     */
    public void unInit() throws BaseException {
    	FaceHouseModuleImpl.getInstance().unInit();
	}
    
	/**
	 * 获取人员类型
	 * 
	 * @return 人员类型列表
	 */
	public List<FacePersonType> getFacePersonType() {
		// Comes from FaceHouseModuleManager rather than FaceHouseModuleImpl and is returned
		// without any handler.
		return FaceHouseModuleManager.getInstance().getFacePersonTypes();
	}
	
    /**
     * 查询人脸库
     * @param searchKey 搜索关键字
     * @param pageNo 页码
     * @param pageSize 每页数量
     */
    public void queryFaceRepositories(final String searchKey, final int pageNo, final int pageSize, BaseHandler baseHandler) {
		// The anonymous subclass captures searchKey, pageNo, pageSize and baseHandler; baseHandler
		// is not declared final, so it must stay effectively final or the class stops compiling,
		// and the same holds for every method below.
		new BusinessTask(baseHandler) {
			public void doBusiness() throws BaseException {
				List<FaceRepositoryInfo> list = FaceHouseModuleImpl.getInstance().queryFaceRepositories(searchKey, pageNo, pageSize);
				// what is 1 for the result of every operation in this class, so a handler shared
				// between calls must tell results apart by the type of obj or by which call it
				// made.
				baseHandler.obtainMessage(1, list).sendToTarget();
			}
		};
    }

    /**
     * 查询人脸库人员信息
     * @param repositoryId 人脸库ID
     * @param searchKey 搜索关键字
     * @param pageNo 页码
     * @param pageSize 每页数量
     */
    public void queryFaceRepositoryPersons(final String repositoryId, final String searchKey, final int pageNo, final int pageSize, BaseHandler baseHandler) {
		new BusinessTask(baseHandler) {
			public void doBusiness() throws BaseException {
				List<FacePersonInfo> list = FaceHouseModuleImpl.getInstance().queryFaceRepositoryPersons(repositoryId, searchKey, pageNo, pageSize);
				baseHandler.obtainMessage(1, list).sendToTarget();
			}
		};
    }
    
    /**
     * 查询下一批人员信息( 对用 queryFaceRepositoryPersons，queryFaceRepositoryPersons 请求后可执行）
     * @param repositoryId 人脸库ID
     */
    public void queryNextFaceRepositoryPersons(final String repositoryId, BaseHandler baseHandler) {
		new BusinessTask(baseHandler) {
			public void doBusiness() throws BaseException {
				// Only repositoryId is passed, with no page or key, so which batch comes back is
				// decided inside FaceHouseModuleImpl.
				List<FacePersonInfo> list = FaceHouseModuleImpl.getInstance().queryNextFaceRepositoryPersons(repositoryId);
				baseHandler.obtainMessage(1, list).sendToTarget();
			}
		};
    }
    
    /**
     * 添加人员到人脸库
     * @param repositoryId 人脸库ID
     * @param facePersonInfo 人员信息
     */
    public void addFacePerson(final String repositoryId, final FacePersonInfo facePersonInfo, BaseHandler baseHandler) {
		new BusinessTask(baseHandler) {
			public void doBusiness() throws BaseException {
				String id = FaceHouseModuleImpl.getInstance().addFacePerson(repositoryId, facePersonInfo);
				// obj carries the String id returned by addFacePerson rather than a list;
				// updateFacePerson below posts its id the same way.
				baseHandler.obtainMessage(1, id).sendToTarget();
			}
		};
    }
    
    /**
     * 修改人脸库人员信息
     * @param repositoryId 人脸库ID
     * @param facePersonInfo 人员信息
     */
    public void updateFacePerson(final String repositoryId, final FacePersonInfo facePersonInfo, BaseHandler baseHandler) {
		new BusinessTask(baseHandler) {
			public void doBusiness() throws BaseException {
				String id = FaceHouseModuleImpl.getInstance().updateFacePerson(repositoryId, facePersonInfo);
				baseHandler.obtainMessage(1, id).sendToTarget();
			}
		};
    }
    
    /**
     * 查询人脸抓拍资源列表，结果为人脸抓拍库信息列表
     * @param recordSearchInfo 搜索信息
     */
    public void querySnapFacePersonsByFeature(final RecordSearchInfo recordSearchInfo, BaseHandler baseHandler) {
		new BusinessTask(baseHandler) {
			public void doBusiness() throws BaseException {
				// Feature and picture searches differ only in which FaceHouseModuleImpl method
				// receives recordSearchInfo; both post a List of SnapFaceInfo.
				List<SnapFaceInfo> list = FaceHouseModuleImpl.getInstance().querySnapFacePersonsByFeature(recordSearchInfo);
				baseHandler.obtainMessage(1, list).sendToTarget();
			}
		};
    }
    
    /**
     * 查询人脸抓拍资源列表，结果为人脸抓拍库信息列表
     * @param recordSearchInfo 搜索信息
     */
    public void querySnapFacePersonsByPicture(final RecordSearchInfo recordSearchInfo, BaseHandler baseHandler) {
		new BusinessTask(baseHandler) {
			public void doBusiness() throws BaseException {
				List<SnapFaceInfo> list = FaceHouseModuleImpl.getInstance().querySnapFacePersonsByPicture(recordSearchInfo);
				baseHandler.obtainMessage(1, list).sendToTarget();
			}
		};
    }
    
    /**
     * 获取人员信息详情
     * @param repositoryId 人脸库ID
     * @param personId 人员ID
     */
    public void getFacePersonDetail(final String repositoryId, final String personId, BaseHandler baseHandler) {
		new BusinessTask(baseHandler) {
			public void doBusiness() throws BaseException {
				FacePersonInfo faceRepositoryInfo = FaceHouseModuleImpl.getInstance().getFacePersonDetail(repositoryId, personId);
				baseHandler.obtainMessage(1, faceRepositoryInfo).sendToTarget();
			}
		};
    }
    
    /**
     * 删除人员信息
     * @param repositoryId  人脸库ID
     * @param personId 人员ID
     */
    public void deleteFacePerson(final String repositoryId, final String personId, BaseHandler baseHandler) {
		new BusinessTask(baseHandler) {
			public void doBusiness() throws BaseException {
				boolean result = FaceHouseModuleImpl.getInstance().deleteFacePerson(repositoryId, personId);
				// The boolean is boxed to Boolean to fit obtainMessage's Object argument, so the
				// handler must cast and unbox msg.obj.
				baseHandler.obtainMessage(1, result).sendToTarget();
			}
		};
    }
    
    /**
     * 根据图片查询对应人员信息
     * @param imageData 图片
     * @param similarity 相似度
     * @param repositoryId 人脸库ID
     * @param pageSize 每页数量
     * @param page 页码
     */
    public void queryFacePersonsByPicture(final String imageData, final String similarity,
    		final String repositoryId, final String pageSize, final String page, BaseHandler baseHandler) {
		new BusinessTask(baseHandler) {
			public void doBusiness() throws BaseException {
				// Paging arrives here as Strings, unlike the int pageNo and pageSize of
				// queryFaceRepositories, and is passed on unconverted.
				List<FacePersonInfo> list = FaceHouseModuleImpl.getInstance().queryFacePersonsByPicture(imageData, similarity, repositoryId, pageSize, page);
				baseHandler.obtainMessage(1, list).sendToTarget();
			}
		};
    }
    
    /**
     * 根据特征查询对应人员信息
     * @param personName 人脸名字
     * @param beginAge 最小年龄
     * @param personTypeIds 人员类型
     * @param endAge 最大年龄
     * @param gender 性别
     * @param repositoryId 人脸库ID
     * @param pageSize 每页数量
     * @param personId 人员ID
     * @param page 页码
     */
    public void queryFacePersonsByFeature(final String personName,
    		final String beginAge, final List<String> personTypeIds,
    		final String endAge, final String gender, final String repositoryId,
    		final String pageSize, final String personId, final String page, BaseHandler baseHandler) {
		new BusinessTask(baseHandler) {
			public void doBusiness() throws BaseException {
				// Arguments go on in the declared order, which puts personTypeIds between beginAge
				// and endAge; callers passing values by position must follow that order.
				List<FacePersonInfo> list = FaceHouseModuleImpl.getInstance().queryFacePersonsByFeature(personName, beginAge, personTypeIds, endAge, gender, repositoryId, pageSize, personId, page);
				baseHandler.obtainMessage(1, list).sendToTarget();
			}
		};
    }
}
