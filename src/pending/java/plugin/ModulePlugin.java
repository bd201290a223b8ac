/*
 * Plugin base class that adds an empty initPlugin hook subclasses may override, and isEnabled,
 * which returns true unless a subclass overrides it.
 */
package plugin;

import android.content.Context;

import androidx.annotation.NonNull;

import pluginhost.PluginContext;

/**
 * 模块回调，当外部需要实现插件回调时，应该实现继承于该类的子类。
 */
public abstract class ModulePlugin extends BasePlugin {
    /**
     * 插件初始化方法，完成插件相关信息的初始化操作，
     *
     * @param context       上下文
     * @param pluginContext 插件上下文
     */
    public void initPlugin(@NonNull Context context, @NonNull PluginContext pluginContext) {

    }

    public boolean isEnabled() {
        return true;
    }

}
