/*
 * Holds Room migrations for GameConfig: going from 1 to 2 adds onlineAmount, and going from 2 to 3
 * adds cpProductId and productDesc. Every added column is nullable TEXT, so existing rows get NULL
 * and the result matches AppDb_Impl's schema check.
 */
package com.transsion.game.datastore;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public interface DbUpgrade {
  class Migration_1_2 extends Migration {

    public Migration_1_2() {
      super(1, 2);
    }

    @Override
    public void migrate(SupportSQLiteDatabase base) {
      base.execSQL("ALTER TABLE `GameConfig` ADD `onlineAmount` TEXT");
    }
  }

  class Migration_2_3 extends Migration {

    public Migration_2_3() {
      super(2, 3);
    }

    @Override
    public void migrate(SupportSQLiteDatabase base) {
      base.execSQL("ALTER TABLE `GameConfig` ADD `cpProductId` TEXT");
      base.execSQL("ALTER TABLE `GameConfig` ADD `productDesc` TEXT");
    }
  }
}
