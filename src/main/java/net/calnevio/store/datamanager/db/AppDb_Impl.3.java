package net.calnevio.store.datamanager.db;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.calnevio.store.datamanager.dao.BannerCategoryDao;
import net.calnevio.store.datamanager.dao.BannerCategoryDaoImpl;
import net.calnevio.store.datamanager.dao.BannerDao;
import net.calnevio.store.datamanager.dao.BannerDaoImpl;
import net.calnevio.store.datamanager.dao.CardDao;
import net.calnevio.store.datamanager.dao.CardDao2;
import net.calnevio.store.datamanager.dao.CardDao2Impl;
import net.calnevio.store.datamanager.dao.CardDaoImpl;
import net.calnevio.store.datamanager.dao.CardDaoImpl2;
import net.calnevio.store.datamanager.dao.CategoryDao;
import net.calnevio.store.datamanager.dao.CategoryDaoImpl;
import net.calnevio.store.datamanager.dao.CategoryMenuDao;
import net.calnevio.store.datamanager.dao.CategoryMenuDaoImpl;
import net.calnevio.store.datamanager.dao.CommonDataDao;
import net.calnevio.store.datamanager.dao.CommonDataDaoImpl;
import net.calnevio.store.datamanager.dao.CpkCacheDao;
import net.calnevio.store.datamanager.dao.CpkCacheDaoImpl;
import net.calnevio.store.datamanager.dao.CpkDao;
import net.calnevio.store.datamanager.dao.CpkDaoImpl;
import net.calnevio.store.datamanager.dao.CpkRankExtraDao;
import net.calnevio.store.datamanager.dao.DiscoverRedPointDao;
import net.calnevio.store.datamanager.dao.DiscoverRedPointDaoImpl;
import net.calnevio.store.datamanager.dao.DownloadRecordDao;
import net.calnevio.store.datamanager.dao.DownloadRecordDaoImpl;
import net.calnevio.store.datamanager.dao.EventDao;
import net.calnevio.store.datamanager.dao.EventDaoImpl;
import net.calnevio.store.datamanager.dao.ExtraDao;
import net.calnevio.store.datamanager.dao.ExtraDaoImpl;
import net.calnevio.store.datamanager.dao.FeatureBannerDao;
import net.calnevio.store.datamanager.dao.FeatureBannerDaoImpl;
import net.calnevio.store.datamanager.dao.FeatureCategoryDao;
import net.calnevio.store.datamanager.dao.FeatureCategoryDaoImpl;
import net.calnevio.store.datamanager.dao.FeaturePraiseDao;
import net.calnevio.store.datamanager.dao.FeaturePraiseDaoImpl;
import net.calnevio.store.datamanager.dao.FeatureVHOrderDao;
import net.calnevio.store.datamanager.dao.FeatureVHOrderDaoImpl;
import net.calnevio.store.datamanager.dao.FollowingRecordDao;
import net.calnevio.store.datamanager.dao.FollowingRecordDaoImpl;
import net.calnevio.store.datamanager.dao.ForumDao;
import net.calnevio.store.datamanager.dao.ForumDaoImpl;
import net.calnevio.store.datamanager.dao.ForumRecordDao;
import net.calnevio.store.datamanager.dao.ForumRecordDaoImpl;
import net.calnevio.store.datamanager.dao.ForYouDao;
import net.calnevio.store.datamanager.dao.ForYouDaoImpl;
import net.calnevio.store.datamanager.dao.GameDao;
import net.calnevio.store.datamanager.dao.GameDaoImpl;
import net.calnevio.store.datamanager.dao.GameExpansionDao;
import net.calnevio.store.datamanager.dao.GameExpansionDaoImpl;
import net.calnevio.store.datamanager.dao.GameRecommendDao;
import net.calnevio.store.datamanager.dao.GameRecommendDaoImpl;
import net.calnevio.store.datamanager.dao.GameRecordDao;
import net.calnevio.store.datamanager.dao.GameRecordDaoImpl;
import net.calnevio.store.datamanager.dao.H5OfflineDao;
import net.calnevio.store.datamanager.dao.H5OfflineDaoImpl;
import net.calnevio.store.datamanager.dao.HotWordDao;
import net.calnevio.store.datamanager.dao.HotWordDaoImpl;
import net.calnevio.store.datamanager.dao.InsertSectionDao;
import net.calnevio.store.datamanager.dao.InsertSectionDaoImpl;
import net.calnevio.store.datamanager.dao.MsgStatusDao;
import net.calnevio.store.datamanager.dao.MsgStatusDaoImpl;
import net.calnevio.store.datamanager.dao.NotificationConditionDao;
import net.calnevio.store.datamanager.dao.NotificationConditionDaoImpl;
import net.calnevio.store.datamanager.dao.NotificationMsgDao;
import net.calnevio.store.datamanager.dao.NotificationMsgDaoImpl;
import net.calnevio.store.datamanager.dao.NotifyDao;
import net.calnevio.store.datamanager.dao.NotifyDaoImpl;
import net.calnevio.store.datamanager.dao.PostDao;
import net.calnevio.store.datamanager.dao.PostDaoImpl;
import net.calnevio.store.datamanager.dao.PostListDao;
import net.calnevio.store.datamanager.dao.PostListDaoImpl;
import net.calnevio.store.datamanager.dao.QuickAppTabDao;
import net.calnevio.store.datamanager.dao.QuickAppTabDaoImpl;
import net.calnevio.store.datamanager.dao.RecycleMarkDao;
import net.calnevio.store.datamanager.dao.RecycleMarkDaoImpl;
import net.calnevio.store.datamanager.dao.ReserveDao;
import net.calnevio.store.datamanager.dao.ReserveDaoImpl;
import net.calnevio.store.datamanager.dao.SearchRecordDao;
import net.calnevio.store.datamanager.dao.SearchRecordDaoImpl;
import net.calnevio.store.datamanager.dao.ShortcutDao;
import net.calnevio.store.datamanager.dao.ShortcutDaoImpl;
import net.calnevio.store.datamanager.dao.ShortVideoDao;
import net.calnevio.store.datamanager.dao.ShortVideoDaoImpl;
import net.calnevio.store.datamanager.dao.SubscribeDao;
import net.calnevio.store.datamanager.dao.SubscribeDaoImpl;
import net.calnevio.store.datamanager.dao.SystemDownloadRecordDao;
import net.calnevio.store.datamanager.dao.SystemDownloadRecordDaoImpl;
import net.calnevio.store.datamanager.dao.TabDao;
import net.calnevio.store.datamanager.dao.TabDaoImpl;
import net.calnevio.store.datamanager.dao.TopicDao;
import net.calnevio.store.datamanager.dao.TopicDaoImpl;
import net.calnevio.store.datamanager.dao.TpmsNotifyRecordDao;
import net.calnevio.store.datamanager.dao.TpmsNotifyRecordDaoImpl;
import net.calnevio.store.datamanager.dao.UpdateRecordDao;
import net.calnevio.store.datamanager.dao.UpdateRecordDaoImpl;
import net.calnevio.store.datamanager.dao.UserActionRecordDao;
import net.calnevio.store.datamanager.dao.UserActionRecordDaoImpl;
import net.calnevio.store.datamanager.dao.UserGameScoreDao;
import net.calnevio.store.datamanager.dao.UserGameScoreDaoImpl;
import net.calnevio.store.datamanager.dao.UserRecommendDao;
import net.calnevio.store.datamanager.dao.UserRecommendDaoImpl;

/**
 * Concrete database class behind AppDb. Each DAO is created lazily, at most once per AppDb_Impl
 * instance, and gets this instance so its queries run against this database. Callers share that
 * one DAO object for as long as the database object lives.
 */
public final class AppDb_Impl extends AppDb {
  /**
   * Every DAO field is volatile because the accessors read it outside any lock. Without volatile,
   * a thread could see a non-null reference to a DAO whose constructor has not finished. Removing
   * the modifier would break the double-checked creation in every accessor.
   */
  private volatile ShortcutDao _shortcutDao;

  private volatile TabDao _tabDao;

  private volatile FeatureCategoryDao _featureCategoryDao;

  private volatile GameExpansionDao _gameExpansionDao;

  private volatile DownloadRecordDao _downloadRecordDao;

  private volatile InsertSectionDao _insertSectionDao;

  private volatile SystemDownloadRecordDao _systemDownloadRecordDao;

  private volatile GameDao _gameDao;

  private volatile SearchRecordDao _searchRecordDao;

  private volatile EventDao _eventDao;

  private volatile FeatureBannerDao _featureBannerDao;

  private volatile FollowingRecordDao _followingRecordDao;

  private volatile PostListDao _postListDao;

  private volatile QuickAppTabDao _quickAppTabDao;

  private volatile CardDao2 _cardDao2;

  private volatile NotificationConditionDao _notificationConditionDao;

  private volatile CardDao _cardDao;

  private volatile GameRecommendDao _gameRecommendDao;

  private volatile FeatureVHOrderDao _featureVHOrderDao;

  private volatile UserGameScoreDao _userGameScoreDao;

  private volatile PostDao _postDao;

  private volatile CategoryMenuDao _categoryMenuDao;

  private volatile TopicDao _topicDao;

  private volatile ShortVideoDao _shortVideoDao;

  private volatile TpmsNotifyRecordDao _TpmsNotifyRecordDao;

  private volatile UpdateRecordDao _updateRecordDao;

  private volatile BannerDao _bannerDao;

  private volatile H5OfflineDao _H5OfflineDao;

  private volatile RecycleMarkDao _recycleMarkDao;

  private volatile NotificationMsgDao _notificationMsgDao;

  private volatile ForYouDao _forYouDao;

  private volatile ReserveDao _reserveDao;

  private volatile CpkCacheDao _cpkCacheDao;

  private volatile DiscoverRedPointDao _discoverRedPointDao;

  private volatile BannerCategoryDao _bannerCategoryDao;

  private volatile UserRecommendDao _userRecommendDao;

  private volatile CategoryDao _categoryDao;

  private volatile CpkRankExtraDao _cpkRankExtraDao;

  private volatile ForumDao _forumDao;

  private volatile HotWordDao _hotWordDao;

  private volatile MsgStatusDao _msgStatusDao;

  private volatile FeaturePraiseDao _featurePraiseDao;

  private volatile UserActionRecordDao _userActionRecordDao;

  /**
   * All DAO accessors below follow the same double-checked pattern. Any change to it should be
   * made to all of them, since they share one lock and the same volatile-field rule.
   */
  @Override
  public GameRecommendDao gameRecommendDao() {
    // Fast path after the first call: a plain volatile read, with no lock taken.
    if (_gameRecommendDao != null) {
      return _gameRecommendDao;
    } else {
      // The lock is the database object itself, shared by every accessor. So first-time creation
      // of one DAO briefly blocks first-time creation of any other DAO, and any other code that
      // synchronizes on this database. Later calls never reach this block.
      synchronized(this) {
        // Checked again under the lock because another thread may have created the DAO between the
        // unlocked read and acquiring the lock. Dropping this check could build two instances, and
        // different callers would keep different ones.
        if(_gameRecommendDao == null) {
          _gameRecommendDao = new GameRecommendDaoImpl(this);
        }
        // Returned while still holding the lock, so the caller always gets the single instance
        // stored in the field, whichever thread created it.
        return _gameRecommendDao;
      }
    }
  }

  /**
   * No automatic migrations are declared, and the map of supplied specs is ignored. Any schema
   * upgrade must therefore come from migrations registered elsewhere on the database builder.
   * Otherwise Room cannot move an existing database file to a newer version.
   */
  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Arrays.asList over a zero-length array gives a fixed-size empty list. Calling add or remove
    // on the result throws UnsupportedOperationException instead of growing it.
    return Arrays.asList(new Migration[0]);
  }

  @Override
  public SystemDownloadRecordDao systemDownloadRecordDao() {
    if (_systemDownloadRecordDao != null) {
      return _systemDownloadRecordDao;
    } else {
      synchronized(this) {
        if(_systemDownloadRecordDao == null) {
          _systemDownloadRecordDao = new SystemDownloadRecordDaoImpl(this);
        }
        return _systemDownloadRecordDao;
      }
    }
  }

  /**
   * Empty because no automatic migration needs a custom AutoMigrationSpec. Nothing has to be
   * passed to the builder for them.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // A new mutable set is returned on every call, so a caller that changes it does not affect
    // later calls.
    return new HashSet<>();
  }

  /**
   * Tells Room which type converter classes each DAO needs. Room checks these against the
   * converters supplied to the database builder before the DAOs are used, and a missing one fails
   * at startup rather than at query time. A new DAO that uses converters needs its own entry here.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Keyed by DAO interface class. HashMap order does not matter, but a second put with the same
    // key silently replaces the earlier list. Each DAO interface must therefore appear only once.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each value comes from the static getRequiredConverters of the implementation class paired
    // with that key. The list is whatever that class reports, and may be empty.
    _typeConvertersMap.put(ReserveDao.class, ReserveDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CpkCacheDao.class, CpkCacheDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DiscoverRedPointDao.class, DiscoverRedPointDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BannerCategoryDao.class, BannerCategoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(UserRecommendDao.class, UserRecommendDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CategoryDao.class, CategoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CpkRankExtraDao.class, CardDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ForumDao.class, ForumDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(HotWordDao.class, HotWordDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(MsgStatusDao.class, MsgStatusDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FeaturePraiseDao.class, FeaturePraiseDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(UserActionRecordDao.class, UserActionRecordDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ShortcutDao.class, ShortcutDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TabDao.class, TabDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FeatureCategoryDao.class, FeatureCategoryDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(GameExpansionDao.class, GameExpansionDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(DownloadRecordDao.class, DownloadRecordDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CpkDao.class, CpkDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(InsertSectionDao.class, InsertSectionDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SystemDownloadRecordDao.class, SystemDownloadRecordDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(GameDao.class, GameDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SearchRecordDao.class, SearchRecordDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(EventDao.class, EventDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FeatureBannerDao.class, FeatureBannerDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FollowingRecordDao.class, FollowingRecordDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PostListDao.class, PostListDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(QuickAppTabDao.class, QuickAppTabDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CardDao2.class, CardDao2Impl.getRequiredConverters());
    _typeConvertersMap.put(NotificationConditionDao.class, NotificationConditionDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CardDao.class, CardDaoImpl2.getRequiredConverters());
    _typeConvertersMap.put(GameRecommendDao.class, GameRecommendDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FeatureVHOrderDao.class, FeatureVHOrderDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(UserGameScoreDao.class, UserGameScoreDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PostDao.class, PostDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CategoryMenuDao.class, CategoryMenuDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(CommonDataDao.class, CommonDataDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TopicDao.class, TopicDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ShortVideoDao.class, ShortVideoDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ForumRecordDao.class, ForumRecordDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(TpmsNotifyRecordDao.class, TpmsNotifyRecordDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(UpdateRecordDao.class, UpdateRecordDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ExtraDao.class, ExtraDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(BannerDao.class, BannerDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(H5OfflineDao.class, H5OfflineDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(RecycleMarkDao.class, RecycleMarkDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(NotificationMsgDao.class, NotificationMsgDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(GameRecordDao.class, GameRecordDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SubscribeDao.class, SubscribeDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(NotifyDao.class, NotifyDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(ForYouDao.class, ForYouDaoImpl.getRequiredConverters());
    // A fresh map is built on every call, so changes made by a caller are not seen by later calls.
    return _typeConvertersMap;
  }

  @Override
  public PostDao postDao() {
    if (_postDao != null) {
      return _postDao;
    } else {
      synchronized(this) {
        if(_postDao == null) {
          _postDao = new PostDaoImpl(this);
        }
        return _postDao;
      }
    }
  }

  @Override
  public FollowingRecordDao followingRecordDao() {
    if (_followingRecordDao != null) {
      return _followingRecordDao;
    } else {
      synchronized(this) {
        if(_followingRecordDao == null) {
          _followingRecordDao = new FollowingRecordDaoImpl(this);
        }
        return _followingRecordDao;
      }
    }
  }

  @Override
  public TopicDao topicDao() {
    if (_topicDao != null) {
      return _topicDao;
    } else {
      synchronized(this) {
        if(_topicDao == null) {
          _topicDao = new TopicDaoImpl(this);
        }
        return _topicDao;
      }
    }
  }

  @Override
  public BannerDao bannerDao() {
    if (_bannerDao != null) {
      return _bannerDao;
    } else {
      synchronized(this) {
        if(_bannerDao == null) {
          _bannerDao = new BannerDaoImpl(this);
        }
        return _bannerDao;
      }
    }
  }

  @Override
  public HotWordDao hotWordDao() {
    if (_hotWordDao != null) {
      return _hotWordDao;
    } else {
      synchronized(this) {
        if(_hotWordDao == null) {
          _hotWordDao = new HotWordDaoImpl(this);
        }
        return _hotWordDao;
      }
    }
  }

  @Override
  public UserRecommendDao userRecommendDao() {
    if (_userRecommendDao != null) {
      return _userRecommendDao;
    } else {
      synchronized(this) {
        if(_userRecommendDao == null) {
          _userRecommendDao = new UserRecommendDaoImpl(this);
        }
        return _userRecommendDao;
      }
    }
  }

  @Override
  public PostListDao postListDao() {
    if (_postListDao != null) {
      return _postListDao;
    } else {
      synchronized(this) {
        if(_postListDao == null) {
          _postListDao = new PostListDaoImpl(this);
        }
        return _postListDao;
      }
    }
  }

  @Override
  public EventDao eventDao() {
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDaoImpl(this);
        }
        return _eventDao;
      }
    }
  }

  @Override
  public UserActionRecordDao userActionRecordDao() {
    if (_userActionRecordDao != null) {
      return _userActionRecordDao;
    } else {
      synchronized(this) {
        if(_userActionRecordDao == null) {
          _userActionRecordDao = new UserActionRecordDaoImpl(this);
        }
        return _userActionRecordDao;
      }
    }
  }

  @Override
  public CardDao2 cardDao2() {
    if (_cardDao2 != null) {
      return _cardDao2;
    } else {
      synchronized(this) {
        if(_cardDao2 == null) {
          _cardDao2 = new CardDao2Impl(this);
        }
        return _cardDao2;
      }
    }
  }

  @Override
  public NotificationConditionDao notificationConditionDao() {
    if (_notificationConditionDao != null) {
      return _notificationConditionDao;
    } else {
      synchronized(this) {
        if(_notificationConditionDao == null) {
          _notificationConditionDao = new NotificationConditionDaoImpl(this);
        }
        return _notificationConditionDao;
      }
    }
  }

  @Override
  public FeatureCategoryDao featureCategoryDao() {
    if (_featureCategoryDao != null) {
      return _featureCategoryDao;
    } else {
      synchronized(this) {
        if(_featureCategoryDao == null) {
          _featureCategoryDao = new FeatureCategoryDaoImpl(this);
        }
        return _featureCategoryDao;
      }
    }
  }

  @Override
  public InsertSectionDao insertSectionDao() {
    if (_insertSectionDao != null) {
      return _insertSectionDao;
    } else {
      synchronized(this) {
        if(_insertSectionDao == null) {
          _insertSectionDao = new InsertSectionDaoImpl(this);
        }
        return _insertSectionDao;
      }
    }
  }

  @Override
  public DownloadRecordDao downloadRecordDao() {
    if (_downloadRecordDao != null) {
      return _downloadRecordDao;
    } else {
      synchronized(this) {
        if(_downloadRecordDao == null) {
          _downloadRecordDao = new DownloadRecordDaoImpl(this);
        }
        return _downloadRecordDao;
      }
    }
  }

  @Override
  public QuickAppTabDao quickAppTabDao() {
    if (_quickAppTabDao != null) {
      return _quickAppTabDao;
    } else {
      synchronized(this) {
        if(_quickAppTabDao == null) {
          _quickAppTabDao = new QuickAppTabDaoImpl(this);
        }
        return _quickAppTabDao;
      }
    }
  }

  @Override
  public GameExpansionDao gameExpansionDao() {
    if (_gameExpansionDao != null) {
      return _gameExpansionDao;
    } else {
      synchronized(this) {
        if(_gameExpansionDao == null) {
          _gameExpansionDao = new GameExpansionDaoImpl(this);
        }
        return _gameExpansionDao;
      }
    }
  }

  @Override
  public CpkCacheDao cpkCacheDao() {
    if (_cpkCacheDao != null) {
      return _cpkCacheDao;
    } else {
      synchronized(this) {
        if(_cpkCacheDao == null) {
          _cpkCacheDao = new CpkCacheDaoImpl(this);
        }
        return _cpkCacheDao;
      }
    }
  }

  @Override
  public FeatureVHOrderDao featureVHOrderDao() {
    if (_featureVHOrderDao != null) {
      return _featureVHOrderDao;
    } else {
      synchronized(this) {
        if(_featureVHOrderDao == null) {
          _featureVHOrderDao = new FeatureVHOrderDaoImpl(this);
        }
        return _featureVHOrderDao;
      }
    }
  }

  @Override
  public SearchRecordDao searchRecordDao() {
    if (_searchRecordDao != null) {
      return _searchRecordDao;
    } else {
      synchronized(this) {
        if(_searchRecordDao == null) {
          _searchRecordDao = new SearchRecordDaoImpl(this);
        }
        return _searchRecordDao;
      }
    }
  }

  @Override
  public ForumDao forumDao() {
    if (_forumDao != null) {
      return _forumDao;
    } else {
      synchronized(this) {
        if(_forumDao == null) {
          _forumDao = new ForumDaoImpl(this);
        }
        return _forumDao;
      }
    }
  }

  @Override
  public TpmsNotifyRecordDao tpmsNotifyRecordDao() {
    if (_TpmsNotifyRecordDao != null) {
      return _TpmsNotifyRecordDao;
    } else {
      synchronized(this) {
        if(_TpmsNotifyRecordDao == null) {
          _TpmsNotifyRecordDao = new TpmsNotifyRecordDaoImpl(this);
        }
        return _TpmsNotifyRecordDao;
      }
    }
  }

  @Override
  public CategoryMenuDao categoryMenuDao() {
    if (_categoryMenuDao != null) {
      return _categoryMenuDao;
    } else {
      synchronized(this) {
        if(_categoryMenuDao == null) {
          _categoryMenuDao = new CategoryMenuDaoImpl(this);
        }
        return _categoryMenuDao;
      }
    }
  }

  @Override
  public FeaturePraiseDao featurePraiseDao() {
    if (_featurePraiseDao != null) {
      return _featurePraiseDao;
    } else {
      synchronized(this) {
        if(_featurePraiseDao == null) {
          _featurePraiseDao = new FeaturePraiseDaoImpl(this);
        }
        return _featurePraiseDao;
      }
    }
  }

  @Override
  public NotificationMsgDao notificationMsgDao() {
    if (_notificationMsgDao != null) {
      return _notificationMsgDao;
    } else {
      synchronized(this) {
        if(_notificationMsgDao == null) {
          _notificationMsgDao = new NotificationMsgDaoImpl(this);
        }
        return _notificationMsgDao;
      }
    }
  }

  @Override
  public BannerCategoryDao bannerCategoryDao() {
    if (_bannerCategoryDao != null) {
      return _bannerCategoryDao;
    } else {
      synchronized(this) {
        if(_bannerCategoryDao == null) {
          _bannerCategoryDao = new BannerCategoryDaoImpl(this);
        }
        return _bannerCategoryDao;
      }
    }
  }

  @Override
  public FeatureBannerDao featureBannerDao() {
    if (_featureBannerDao != null) {
      return _featureBannerDao;
    } else {
      synchronized(this) {
        if(_featureBannerDao == null) {
          _featureBannerDao = new FeatureBannerDaoImpl(this);
        }
        return _featureBannerDao;
      }
    }
  }

  @Override
  public ForYouDao forYouDao() {
    if (_forYouDao != null) {
      return _forYouDao;
    } else {
      synchronized(this) {
        if(_forYouDao == null) {
          _forYouDao = new ForYouDaoImpl(this);
        }
        return _forYouDao;
      }
    }
  }

  @Override
  public ReserveDao reserveDao() {
    if (_reserveDao != null) {
      return _reserveDao;
    } else {
      synchronized(this) {
        if(_reserveDao == null) {
          _reserveDao = new ReserveDaoImpl(this);
        }
        return _reserveDao;
      }
    }
  }

  @Override
  public CardDao cardDao() {
    if (_cardDao != null) {
      return _cardDao;
    } else {
      synchronized(this) {
        if(_cardDao == null) {
          // The CardDao accessor builds CardDaoImpl2. The converter entry for CardDao.class in
          // getRequiredTypeConverters is also taken from CardDaoImpl2. If the implementation class
          // here changes, that entry must change with it, or the converter check will use the
          // wrong class.
          _cardDao = new CardDaoImpl2(this);
        }
        return _cardDao;
      }
    }
  }

  @Override
  public MsgStatusDao msgStatusDao() {
    if (_msgStatusDao != null) {
      return _msgStatusDao;
    } else {
      synchronized(this) {
        if(_msgStatusDao == null) {
          _msgStatusDao = new MsgStatusDaoImpl(this);
        }
        return _msgStatusDao;
      }
    }
  }

  @Override
  public DiscoverRedPointDao discoverRedPointDao() {
    if (_discoverRedPointDao != null) {
      return _discoverRedPointDao;
    } else {
      synchronized(this) {
        if(_discoverRedPointDao == null) {
          _discoverRedPointDao = new DiscoverRedPointDaoImpl(this);
        }
        return _discoverRedPointDao;
      }
    }
  }

  @Override
  public RecycleMarkDao recycleMarkDao() {
    if (_recycleMarkDao != null) {
      return _recycleMarkDao;
    } else {
      synchronized(this) {
        if(_recycleMarkDao == null) {
          _recycleMarkDao = new RecycleMarkDaoImpl(this);
        }
        return _recycleMarkDao;
      }
    }
  }

  @Override
  public ShortcutDao shortcutDao() {
    if (_shortcutDao != null) {
      return _shortcutDao;
    } else {
      synchronized(this) {
        if(_shortcutDao == null) {
          _shortcutDao = new ShortcutDaoImpl(this);
        }
        return _shortcutDao;
      }
    }
  }

  @Override
  public UpdateRecordDao updateRecordDao() {
    if (_updateRecordDao != null) {
      return _updateRecordDao;
    } else {
      synchronized(this) {
        if(_updateRecordDao == null) {
          _updateRecordDao = new UpdateRecordDaoImpl(this);
        }
        return _updateRecordDao;
      }
    }
  }

  @Override
  public ShortVideoDao shortVideoDao() {
    if (_shortVideoDao != null) {
      return _shortVideoDao;
    } else {
      synchronized(this) {
        if(_shortVideoDao == null) {
          _shortVideoDao = new ShortVideoDaoImpl(this);
        }
        return _shortVideoDao;
      }
    }
  }

  @Override
  public UserGameScoreDao userGameScoreDao() {
    if (_userGameScoreDao != null) {
      return _userGameScoreDao;
    } else {
      synchronized(this) {
        if(_userGameScoreDao == null) {
          _userGameScoreDao = new UserGameScoreDaoImpl(this);
        }
        return _userGameScoreDao;
      }
    }
  }

  @Override
  public H5OfflineDao h5OfflineDao() {
    if (_H5OfflineDao != null) {
      return _H5OfflineDao;
    } else {
      synchronized(this) {
        if(_H5OfflineDao == null) {
          _H5OfflineDao = new H5OfflineDaoImpl(this);
        }
        return _H5OfflineDao;
      }
    }
  }

  @Override
  public GameDao gameDao() {
    if (_gameDao != null) {
      return _gameDao;
    } else {
      synchronized(this) {
        if(_gameDao == null) {
          _gameDao = new GameDaoImpl(this);
        }
        return _gameDao;
      }
    }
  }

  @Override
  public CategoryDao categoryDao() {
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      synchronized(this) {
        if(_categoryDao == null) {
          _categoryDao = new CategoryDaoImpl(this);
        }
        return _categoryDao;
      }
    }
  }

  @Override
  public TabDao tabDao() {
    if (_tabDao != null) {
      return _tabDao;
    } else {
      synchronized(this) {
        if(_tabDao == null) {
          _tabDao = new TabDaoImpl(this);
        }
        return _tabDao;
      }
    }
  }
}
