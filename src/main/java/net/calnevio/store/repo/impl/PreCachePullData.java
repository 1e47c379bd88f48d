/*
 * Plain data holders for pre-cached pull data: A wraps a list of TestBean entries, each describing
 * one resource with its version, download weight, size, links and bundles. @Keep keeps their names
 * through code shrinking.
 */
package net.calnevio.store.repo.impl;

import androidx.annotation.Keep;

import java.util.List;

import net.calnevio.store.datamanager.bean.ApkBundle;

public class PreCachePullData {

    @Keep
    public static class A {

        public List<TestBean> list;

        /**
         * Because it is transient, ids is left out of Java serialization and, by default, out of
         * Gson's JSON mapping.
         */
        private transient int[] ids;

    }

    @Keep
    public static class TestBean {
        public int id; //cpkId
        public int type; //类型 cpk
        public int resourceType; //cpk
        public int downloadPriority;//权重
        public String name; // 名字
        public int orientation; // 横竖屏
        public String size; //大小
        public long byteSize; //大小
        public String version; //cpk版本
        public long versionCode; //versioncode
        public String iconPictureLink; //icon
        public String link; //url
        public List<ApkBundle> bundles;
    }
}
