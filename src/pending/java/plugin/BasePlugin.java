package plugin;

import android.content.Context;

import androidx.annotation.NonNull;

import pluginhost.ImageLoader;
import pluginhost.PluginRegistrar;

/**
 * 插件基类，当外部需要实现插件回调时，应该实现继承于该类的子类。
 */
public abstract class BasePlugin {
    /**
     * 插件初始化方法，完成插件相关信息的初始化操作
     */
    public void onAttach(@NonNull Context context,
                         @NonNull ImageLoader imageLoader,
                         @NonNull PluginRegistrar registrar) {

    }
}
