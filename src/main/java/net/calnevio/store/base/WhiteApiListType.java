package net.calnevio.store.base;

import java.util.List;

import o9.a_2;

/**
 * Subclassing keeps List<String> as the type argument; e() on it gives the target type used when
 * parsing the white API list.
 */
class WhiteApiListType extends a_2<List<String>> {
}
