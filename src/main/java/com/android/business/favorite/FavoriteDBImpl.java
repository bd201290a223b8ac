/*
 * Stores favorite folders and the channels filed under them by forwarding each call to one of two
 * DAOs built on the application Context. Folder operations go to folderDao and channel operations
 * go to channelDao. The class keeps no other state and adds no checks of its own, so every return
 * value, boolean or object, comes straight from the DAO that handled the call.
 */
package com.android.business.favorite;

import android.content.Context;

import com.android.business.common.CommonModuleProxy;
import com.android.business.dao.ChannelDao;
import com.android.business.dao.FolderDao;
import com.android.business.entity.ChannelDBO;
import com.android.business.entity.FolderDBO;

import java.util.List;

import exception.BusinessException;

public class FavoriteDBImpl
  implements FavoriteDBInterface
{
  /**
   * Both DAOs start as null and are set only in the constructor; every method below dereferences
   * one of them without a null check.
   */
  private ChannelDao channelDao = null;
  private FolderDao folderDao = null;
  
  public FavoriteDBImpl()
  {
    try
    {
      // The Context comes from the shared environment info. If getting it or building either DAO
      // throws BusinessException, the trace is printed and construction still completes, leaving
      // any DAO not yet assigned as null; folderDao is set first, so channelDao can end up null
      // while folderDao is not.
      Context localContext = CommonModuleProxy.getInstance().getEnvironmentInfo().getApplication();
      folderDao = new FolderDao(localContext);
      channelDao = new ChannelDao(localContext);
      return;
    }
    catch (BusinessException localBusinessException)
    {
      localBusinessException.printStackTrace();
    }
  }
  
  public ChannelDBO addChannel(FolderDBO paramFolderDBO, String paramString1, String paramString2, String paramString3, String paramString4)
  {
    return channelDao.addChannel(paramFolderDBO, paramString1, paramString2, paramString3, paramString4);
  }
  
  public boolean addFolder(String paramString1, String paramString2, int paramInt)
  {
    return folderDao.addFolder(paramString1, paramString2, paramInt);
  }
  
  /**
   * Goes to channelDao.changeFolderName, not to folderDao, so only the channel DAO does this
   * update; the folder rename itself is changeFolderName just below.
   */
  public boolean changeChannelFolderPath(FolderDBO paramFolderDBO, String paramString)
  {
    return channelDao.changeFolderName(paramFolderDBO, paramString);
  }
  
  public boolean changeFolderName(FolderDBO paramFolderDBO, String paramString1, String paramString2)
  {
    return folderDao.changeFolderName(paramFolderDBO, paramString1, paramString2);
  }
  
  public boolean checkChannelIsExists(FolderDBO paramFolderDBO, String paramString)
  {
    return channelDao.checkChannelIsExists(paramFolderDBO, paramString);
  }
  
  public boolean deleteChannel(ChannelDBO paramChannelDBO)
  {
    return channelDao.deleteChannel(paramChannelDBO);
  }
  
  public boolean deleteFolder(FolderDBO paramFolderDBO)
  {
    return folderDao.deleteFolder(paramFolderDBO);
  }
  
  public List<ChannelDBO> getAllChannels()
  {
    return channelDao.getAllChannels();
  }
  
  public List<ChannelDBO> getChannels(FolderDBO paramFolderDBO)
  {
    return channelDao.getChannels(paramFolderDBO);
  }
  
  public List<FolderDBO> getChildFolders(String paramString)
  {
    return folderDao.getChildFolders(paramString);
  }
  
  public FolderDBO getFolderDBO(String paramString)
  {
    return folderDao.getFolderDBO(paramString);
  }
  
  public List<FolderDBO> getFolders()
  {
    return folderDao.getFolders();
  }
  
  /**
   * Overload with an extra long, handed unchanged to the channel DAO's six-argument addChannel.
   */
  public ChannelDBO addChannel(FolderDBO paramFolderDBO, String paramString1, String paramString2, String paramString3, String paramString4, long paramLong)
  {
    return channelDao.addChannel(paramFolderDBO, paramString1, paramString2, paramString3, paramString4, paramLong);
  }
  
  /**
   * Single-argument form, delegated to the folder DAO's one-string addFolder rather than the
   * three-argument version above.
   */
  public boolean addFolder(String paramString)
  {
    return folderDao.addFolder(paramString);
  }
}
