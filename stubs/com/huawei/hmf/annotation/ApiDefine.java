// Stand-in for the Huawei module framework's API annotation (HMF can't be had): names the interface a class serves.
package com.huawei.hmf.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ApiDefine {
    Class<?> uri();
}
