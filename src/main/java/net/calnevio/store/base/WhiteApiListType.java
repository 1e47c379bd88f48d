package net.calnevio.store.base;

import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * Subclassing keeps List<String> as the type argument; getType() on it gives the target type used when
 * parsing the white API list.
 */
class WhiteApiListType extends TypeToken<List<String>> {
}
