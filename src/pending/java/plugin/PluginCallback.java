package plugin;

import android.content.Context;

import androidx.annotation.NonNull;

import pluginhost.ImageLoader;
import pluginhost.PluginContext;
import pluginhost.PluginRegistrar;

/**
 * @deprecated 请使用 {@link ModulePlugin}
 * 插件回调，当外部需要实现插件回调时，应该实现继承于该类的子类。
 */
@Deprecated
public interface PluginCallback {
    /**
     * 插件初始化方法，完成插件相关信息的初始化操作
     *
     * @param context     上下文
     * @param imageLoader imageLoader
     * @param registrar   registrar
     */
    void onPluginLoad(@NonNull Context context,
                      @NonNull ImageLoader imageLoader,
                      @NonNull PluginRegistrar registrar);

    /**
     * 插件初始化方法，完成插件相关信息的初始化操作，
     *
     * @param context       上下文
     * @param pluginContext 插件上下文
     */
    void onPluginInit(@NonNull Context context, @NonNull PluginContext pluginContext);

}
