package com.tormedex.bean.classify;

import com.iss.bean.BaseBean;

public class ClassifyLevelTwo extends BaseBean<ClassifyLevelTwo> {
}
