/*
 * Gives callers one shared entry point to the favorites store, with a blocking and an asynchronous
 * form of each operation. Every blocking method forwards to the FavoriteDBImpl held in
 * mFavoriteImpl. Each Async method wraps the matching blocking call in an anonymous BusinessTask
 * tied to the caller's MessageHandler. Its doBusiness runs the call and posts the result to that
 * handler through obtainMessage(1, result).sendToTarget(). The singleton lives in the nested
 * Instance holder, so it is built on the first getInstance call.
 */
package com.android.business.favorite;

import com.android.business.entity.ChannelDBO;
import com.android.business.entity.FolderDBO;

import java.util.List;

import exception.BusinessException;
import task.BusinessTask;
import messagehandler.MessageHandler;

public class FavoriteDBProxy
{
  /**
   * Created along with the proxy; through getInstance every caller shares this one implementation
   * and therefore one pair of DAOs.
   */
  private FavoriteDBInterface mFavoriteImpl = new FavoriteDBImpl();
  
  /**
   * Holder idiom: the JVM initializes Instance, and with it the proxy and its DAOs, only when this
   * method first runs, and class initialization guarantees that happens once even across threads.
   */
  public static FavoriteDBProxy getInstance()
  {
    return Instance.instance;
  }
  
  public ChannelDBO addChannel(FolderDBO paramFolderDBO, String paramString1, String paramString2, String paramString3, String paramString4)
  {
    return mFavoriteImpl.addChannel(paramFolderDBO, paramString1, paramString2, paramString3, paramString4);
  }
  
  public void addChannelAsync(final FolderDBO paramFolderDBO, final String paramString1, final String paramString2, final String paramString3, final String paramString4, final MessageHandler paramMessageHandler)
  {
    // The task receives the handler as well as the doBusiness body. The result, even a null one,
    // is posted as the message object with code 1, the same code every Async method in this class
    // uses.
    new BusinessTask(paramMessageHandler)
    {
      public void doBusiness()
        throws BusinessException
      {
        // Calls this proxy's own blocking addChannel, so the async path goes through the same
        // delegate as a direct call.
        ChannelDBO localChannelDBO = addChannel(paramFolderDBO, paramString1, paramString2, paramString3, paramString4);
        paramMessageHandler.obtainMessage(1, localChannelDBO).sendToTarget();
      }
    };
  }
  
  public boolean addFolder(String paramString1, String paramString2, int paramInt)
  {
    return mFavoriteImpl.addFolder(paramString1, paramString2, paramInt);
  }
  
  public void addFolderAsync(final String paramString, final MessageHandler paramMessageHandler)
  {
    new BusinessTask(paramMessageHandler)
    {
      public void doBusiness()
        throws BusinessException
      {
        // Uses the one-argument addFolder; the three-argument form has its own addFolderAsync near
        // the end of the class.
        boolean bool = addFolder(paramString);
        // Boolean.valueOf boxes the primitive so it can travel as the message object; the handler
        // receives a Boolean, not a boolean.
        paramMessageHandler.obtainMessage(1, Boolean.valueOf(bool)).sendToTarget();
      }
    };
  }
  
  public boolean changeChannelFolderPath(FolderDBO paramFolderDBO, String paramString)
  {
    return mFavoriteImpl.changeChannelFolderPath(paramFolderDBO, paramString);
  }
  
  public void changeChannelFolderPathAsync(final FolderDBO paramFolderDBO, final String paramString, final MessageHandler paramMessageHandler)
  {
    new BusinessTask(paramMessageHandler)
    {
      public void doBusiness()
        throws BusinessException
      {
        // Same pattern as the other boolean methods: the result is boxed and posted with code 1,
        // so the handler can tell success from failure only by the Boolean value.
        boolean bool = changeChannelFolderPath(paramFolderDBO, paramString);
        paramMessageHandler.obtainMessage(1, Boolean.valueOf(bool)).sendToTarget();
      }
    };
  }
  
  public boolean changeFolderName(FolderDBO paramFolderDBO, String paramString1, String paramString2)
  {
    return mFavoriteImpl.changeFolderName(paramFolderDBO, paramString1, paramString2);
  }
  
  public void changeFolderNameAsync(final FolderDBO paramFolderDBO, final String paramString1, final String paramString2, final MessageHandler paramMessageHandler)
  {
    new BusinessTask(paramMessageHandler)
    {
      public void doBusiness()
        throws BusinessException
      {
        boolean bool = changeFolderName(paramFolderDBO, paramString1, paramString2);
        paramMessageHandler.obtainMessage(1, Boolean.valueOf(bool)).sendToTarget();
      }
    };
  }
  
  public boolean checkChannelIsExists(FolderDBO paramFolderDBO, String paramString)
  {
    return mFavoriteImpl.checkChannelIsExists(paramFolderDBO, paramString);
  }
  
  public void checkChannelIsExistsAsync(final FolderDBO paramFolderDBO, final String paramString, final MessageHandler paramMessageHandler)
  {
    new BusinessTask(paramMessageHandler)
    {
      public void doBusiness()
        throws BusinessException
      {
        // The Boolean posted here is the existence answer, not an operation status, yet it carries
        // the same code 1 as the write operations.
        boolean bool = checkChannelIsExists(paramFolderDBO, paramString);
        paramMessageHandler.obtainMessage(1, Boolean.valueOf(bool)).sendToTarget();
      }
    };
  }
  
  public boolean deleteChannel(ChannelDBO paramChannelDBO)
  {
    return mFavoriteImpl.deleteChannel(paramChannelDBO);
  }
  
  public void deleteChannelAsync(final ChannelDBO paramChannelDBO, final MessageHandler paramMessageHandler)
  {
    new BusinessTask(paramMessageHandler)
    {
      public void doBusiness()
        throws BusinessException
      {
        boolean bool = deleteChannel(paramChannelDBO);
        paramMessageHandler.obtainMessage(1, Boolean.valueOf(bool)).sendToTarget();
      }
    };
  }
  
  public boolean deleteFolder(FolderDBO paramFolderDBO)
  {
    return mFavoriteImpl.deleteFolder(paramFolderDBO);
  }
  
  public void deleteFolderAsync(final FolderDBO paramFolderDBO, final MessageHandler paramMessageHandler)
  {
    new BusinessTask(paramMessageHandler)
    {
      public void doBusiness()
        throws BusinessException
      {
        boolean bool = deleteFolder(paramFolderDBO);
        paramMessageHandler.obtainMessage(1, Boolean.valueOf(bool)).sendToTarget();
      }
    };
  }
  
  public List<ChannelDBO> getAllChannels()
  {
    return mFavoriteImpl.getAllChannels();
  }
  
  public void getAllChannelsAsync(final MessageHandler paramMessageHandler)
  {
    new BusinessTask(paramMessageHandler)
    {
      public void doBusiness()
        throws BusinessException
      {
        // The list reference returned by the delegate is posted as is; this proxy makes no copy of
        // it.
        List<ChannelDBO> localList = getAllChannels();
        paramMessageHandler.obtainMessage(1, localList).sendToTarget();
      }
    };
  }
  
  public List<ChannelDBO> getChannels(FolderDBO paramFolderDBO)
  {
    return mFavoriteImpl.getChannels(paramFolderDBO);
  }
  
  public void getChannelsAsync(final FolderDBO paramFolderDBO, final MessageHandler paramMessageHandler)
  {
    new BusinessTask(paramMessageHandler)
    {
      public void doBusiness()
        throws BusinessException
      {
        List<ChannelDBO> localList = getChannels(paramFolderDBO);
        paramMessageHandler.obtainMessage(1, localList).sendToTarget();
      }
    };
  }
  
  public List<FolderDBO> getChildFolders(String paramString)
  {
    return mFavoriteImpl.getChildFolders(paramString);
  }
  
  public void getChildFoldersAsync(final String paramString, final MessageHandler paramMessageHandler)
  {
    new BusinessTask(paramMessageHandler)
    {
      public void doBusiness()
        throws BusinessException
      {
        List<FolderDBO> localList = getChildFolders(paramString);
        paramMessageHandler.obtainMessage(1, localList).sendToTarget();
      }
    };
  }
  
  public FolderDBO getFolderDBO(String paramString)
  {
    return mFavoriteImpl.getFolderDBO(paramString);
  }
  
  public void getFolderDBOAsync(final String paramString, final MessageHandler paramMessageHandler)
  {
    new BusinessTask(paramMessageHandler)
    {
      public void doBusiness()
        throws BusinessException
      {
        FolderDBO localFolderDBO = getFolderDBO(paramString);
        paramMessageHandler.obtainMessage(1, localFolderDBO).sendToTarget();
      }
    };
  }
  
  public List<FolderDBO> getFolders()
  {
    return mFavoriteImpl.getFolders();
  }
  
  public void getFoldersAsync(final MessageHandler paramMessageHandler)
  {
    new BusinessTask(paramMessageHandler)
    {
      public void doBusiness()
        throws BusinessException
      {
        List<FolderDBO> localList = getFolders();
        paramMessageHandler.obtainMessage(1, localList).sendToTarget();
      }
    };
  }
  
  public ChannelDBO addChannel(FolderDBO paramFolderDBO, String paramString1, String paramString2, String paramString3, String paramString4, long paramLong)
  {
    return mFavoriteImpl.addChannel(paramFolderDBO, paramString1, paramString2, paramString3, paramString4, paramLong);
  }
  
  /**
   * Takes an int where the blocking overload takes a long; the int is widened at the call below,
   * which selects the six-argument addChannel.
   */
  public void addChannelAsync(final FolderDBO paramFolderDBO, final String paramString1, final String paramString2, final String paramString3, final String paramString4, final int paramInt, final MessageHandler paramMessageHandler)
  {
    new BusinessTask(paramMessageHandler)
    {
      public void doBusiness()
        throws BusinessException
      {
        // Example: paramInt 5 becomes 5L, so this reaches mFavoriteImpl.addChannel(..., 5L) and
        // not the five-argument overload.
        ChannelDBO localChannelDBO = addChannel(paramFolderDBO, paramString1, paramString2, paramString3, paramString4, paramInt);
        paramMessageHandler.obtainMessage(1, localChannelDBO).sendToTarget();
      }
    };
  }
  
  public boolean addFolder(String paramString)
  {
    return mFavoriteImpl.addFolder(paramString);
  }
  
  /**
   * This form pairs with the three-argument addFolder, while addFolderAsync(String,
   * MessageHandler) above pairs with the one-argument form.
   */
  public void addFolderAsync(final String paramString1, final String paramString2, final int paramInt, final MessageHandler paramMessageHandler)
  {
    new BusinessTask(paramMessageHandler)
    {
      public void doBusiness()
        throws BusinessException
      {
        boolean bool = addFolder(paramString1, paramString2, paramInt);
        paramMessageHandler.obtainMessage(1, Boolean.valueOf(bool)).sendToTarget();
      }
    };
  }
  
  /**
   * Holder class for the lazily created singleton; its static field is initialized only when
   * getInstance first touches it.
   */
  static class Instance
  {
    static FavoriteDBProxy instance = new FavoriteDBProxy();
  }
}
