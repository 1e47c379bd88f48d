/*
 * Builds a table of eight shared view holders, keyed by their AhaViewTypes int, and passes it to
 * ViewHolderTypeRegister in one call. registerViewHolders fills a local SparseArray through
 * createEntry, which wraps the key, type, class name, alias and factory in a
 * TotalViewHolderProvider.Entry. Each factory is an anonymous class that turns a supplied
 * RecyclerView.ViewHolder into the matching holder. The array is handed over only after all eight
 * entries exist.
 */
package com.transsion.aha.viewholder;

import android.util.SparseArray;

import androidx.recyclerview.widget.RecyclerView;

import com.transsion.aha.viewholder.vh.IVH;

import net.calnevio.store.ahacomponent.AhaViewTypes;
import net.calnevio.store.ahacomponent.view.InitLoadFailVH;
import net.calnevio.store.ahacomponent.view.InitLoadingVH;
import net.calnevio.store.ahacomponent.view.LoadAllDataVH;
import net.calnevio.store.ahacomponent.view.LoadMoreFailVH;
import net.calnevio.store.ahacomponent.view.LoadingMoreVH;
import net.calnevio.store.ahacomponent.view.LoginRequireVH;
import net.calnevio.store.ahacomponent.view.NoDataVH;
import net.calnevio.store.ahacomponent.view.PlaceHolderVH;

public final class AhaComponentVHProvider {

    /**
     * Builds the entries of the common view holders and hands them to the register.
     */
    public static void registerViewHolders() {
        // A new array is made on every call. SparseArray keeps its keys in ascending order, so the
        // order of the createEntry calls below does not decide the order of the entries.
        SparseArray<TotalViewHolderProvider.Entry> vhArray = new SparseArray<>();
        // Key and type get the same constant, so every entry's key equals its type. The class name
        // is the package-qualified binary name from getName, while the alias is a literal that
        // stays "LoadMoreFailVH" even if the class is renamed.
        createEntry(vhArray, AhaViewTypes.LOAD_MORE_FAIL, AhaViewTypes.LOAD_MORE_FAIL, LoadMoreFailVH.class.getName(), "LoadMoreFailVH", new TotalViewHolderProvider.Factory<LoadMoreFailVH>() {
            @Override
            public LoadMoreFailVH create(RecyclerView.ViewHolder itemView) {
                // The factory receives an existing RecyclerView.ViewHolder and passes it to the
                // constructor. Because it is created in a static method, it holds no enclosing
                // instance.
                return new LoadMoreFailVH(itemView);
            }
        });
        createEntry(vhArray, AhaViewTypes.INIT_LOADING, AhaViewTypes.INIT_LOADING, InitLoadingVH.class.getName(), "InitLoadingVH", new TotalViewHolderProvider.Factory<InitLoadingVH>() {
            @Override
            public InitLoadingVH create(RecyclerView.ViewHolder itemView) {
                return new InitLoadingVH(itemView);
            }
        });
        createEntry(vhArray, AhaViewTypes.LOGIN_REQUIRE, AhaViewTypes.LOGIN_REQUIRE, LoginRequireVH.class.getName(), "LoginRequireVH", new TotalViewHolderProvider.Factory<LoginRequireVH>() {
            @Override
            public LoginRequireVH create(RecyclerView.ViewHolder itemView) {
                return new LoginRequireVH(itemView);
            }
        });
        createEntry(vhArray, AhaViewTypes.LOAD_ALL_DATA, AhaViewTypes.LOAD_ALL_DATA, LoadAllDataVH.class.getName(), "LoadAllDataVH", new TotalViewHolderProvider.Factory<LoadAllDataVH>() {
            @Override
            public LoadAllDataVH create(RecyclerView.ViewHolder itemView) {
                return new LoadAllDataVH(itemView);
            }
        });
        createEntry(vhArray, AhaViewTypes.LOADING_MORE, AhaViewTypes.LOADING_MORE, LoadingMoreVH.class.getName(), "LoadingMoreVH", new TotalViewHolderProvider.Factory<LoadingMoreVH>() {
            @Override
            public LoadingMoreVH create(RecyclerView.ViewHolder itemView) {
                return new LoadingMoreVH(itemView);
            }
        });
        createEntry(vhArray, AhaViewTypes.NO_DATA, AhaViewTypes.NO_DATA, NoDataVH.class.getName(), "NoDataVH", new TotalViewHolderProvider.Factory<NoDataVH>() {
            @Override
            public NoDataVH create(RecyclerView.ViewHolder itemView) {
                return new NoDataVH(itemView);
            }
        });
        createEntry(vhArray, AhaViewTypes.INIT_LOAD_FAIL, AhaViewTypes.INIT_LOAD_FAIL, InitLoadFailVH.class.getName(), "InitLoadFailVH", new TotalViewHolderProvider.Factory<InitLoadFailVH>() {
            @Override
            public InitLoadFailVH create(RecyclerView.ViewHolder itemView) {
                return new InitLoadFailVH(itemView);
            }
        });
        createEntry(vhArray, AhaViewTypes.PLACE_HOLDER, AhaViewTypes.PLACE_HOLDER, PlaceHolderVH.class.getName(), "PlaceHolderVH", new TotalViewHolderProvider.Factory<PlaceHolderVH>() {
            @Override
            public PlaceHolderVH create(RecyclerView.ViewHolder itemView) {
                return new PlaceHolderVH(itemView);
            }
        });
        // If any createEntry call above throws, this line is never reached and none of the eight
        // entries is registered.
        ViewHolderTypeRegister.registerEntries(vhArray);
    }

    /**
     * Creates an entry and stores it in the array under its key.
     */
    private static TotalViewHolderProvider.Entry createEntry(SparseArray<TotalViewHolderProvider.Entry> sparseArray, int key, int type, String className, String alias, TotalViewHolderProvider.Factory<? extends IVH> factory) {
        // The Factory<? extends IVH> bound means a holder class can be registered only if it is a
        // subtype of IVH; any other class fails to compile here.
        TotalViewHolderProvider.Entry entry = new TotalViewHolderProvider.Entry(key, type, className, alias, factory);
        // SparseArray.put replaces an entry already stored under the same key, so when two calls
        // share a key only the later one survives.
        sparseArray.put(key, entry);
        // registerViewHolders ignores this return value because the array already holds the entry.
        return entry;
    }
}
