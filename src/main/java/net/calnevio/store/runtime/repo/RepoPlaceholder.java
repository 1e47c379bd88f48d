package net.calnevio.store.runtime.repo;

/**
 * 空的占位类
 */
public class RepoPlaceholder {
}
