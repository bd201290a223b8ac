package app.tree;

import androidx.annotation.Nullable;

import com.android.business.entity.DataInfo;

import java.util.List;
import java.util.Map;

/**
 * describe:树加载器
 */
public interface TreeLoader {
    /**
     * Only onLoaded is required. onError does nothing by default, so failures stay silent unless a
     * subclass overrides it.
     */
    abstract class LoadCallback {

        /**
         * 加载成功
         */
        public abstract void onLoaded(List<? extends DataInfo> datas);

        /**
         * 加载失败
         */
        public void onError(Exception e) {
        }
    }


    /**
     * 加载树
     *
     * @param parent       父节点可为空
     * @param params       参数：一般是对加载的本次需求定的参数
     * @param loadCallback 回调
     */
    void load(@Nullable DataInfo parent, @Nullable Map<String, Object> params, LoadCallback loadCallback);
}
