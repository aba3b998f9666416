/*
 * Gson TypeToken capturing MultipleDataInfo<SubjectInfo>; SubjectListLoader.getDataType returns
 * its type for page parsing.
 */
package cn.lannedor.flygift.user;

import cn.lannedor.flygift.bean.MultipleDataInfo;
import cn.lannedor.flygift.bean.SubjectInfo;

import com.google.gson.reflect.TypeToken;

class SubjectListType extends TypeToken<MultipleDataInfo<SubjectInfo>>
{
    final SubjectListLoader loader;

    SubjectListType(SubjectListLoader loader) {
        this.loader = loader;
    }
}
