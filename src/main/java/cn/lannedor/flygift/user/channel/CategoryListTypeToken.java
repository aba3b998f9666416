/*
 * Subclasses Gson's TypeToken so getType() yields ArrayList<CategoryInfo>, which CategoryCallback
 * uses to parse the category list.
 */
package cn.lannedor.flygift.user.channel;

import cn.lannedor.flygift.bean.CategoryInfo;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class CategoryListTypeToken extends TypeToken<ArrayList<CategoryInfo>> {

    final CategoryCallback owner;

    CategoryListTypeToken(CategoryCallback callback) {
        this.owner = callback;
    }
}
