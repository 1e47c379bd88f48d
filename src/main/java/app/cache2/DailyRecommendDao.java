/*
 * Keeps per-id daily consumption records as JSON under the DailyRecommend/Consume module and
 * group, each saved through saveData. addConsumeCount looks up the stored bean for an id, adds to
 * its count when that bean was updated today, and otherwise writes a fresh record. Subclasses
 * supply the lookup, listing and update.
 */
package app.cache2;

import android.text.format.DateUtils;

import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

import app.json2.JsonParser;
import dao.CommonDataDao;
import net.calnevio.store.ahacomponent.bean.CommonDataBean;
import net.calnevio.store.bean.DailyRecommendConsumeData;

public abstract class DailyRecommendDao extends CommonDataDao {

  public void saveDailyConsume(DailyRecommendConsumeData data) {
    this.saveData(data, "DailyRecommend", "Consume");
  }

  public List<DailyRecommendConsumeData> loadDailyConsumes() {
    List<String> jsons = this.loadDailyRecords();
    // Returns null rather than an empty list when nothing is stored.
    if (jsons == null || jsons.size() <= 0) {
      return null;
    }
    ArrayList<DailyRecommendConsumeData> records = new ArrayList<DailyRecommendConsumeData>(jsons.size());
    for (String json : jsons) {
      // A record that fails to parse is dropped, so the result can be shorter than the stored
      // list.
      try {
        DailyRecommendConsumeData record = new JsonParser().fromJson(json,
                DailyRecommendConsumeData.class);
        records.add(record);
      } catch (JsonSyntaxException e) {
        // unparsable records are skipped
      }
    }
    return records;
  }

  public void addConsumeCount(int id, int count) {
    CommonDataBean bean = findBean(id);
    if (bean == null || bean.data == null) {
      //不存在缓存消耗记录
      this.saveDailyConsume(new DailyRecommendConsumeData(id, count));
    } else {
      //存在缓存消耗记录
      if (DateUtils.isToday(bean.updateTime)) {
        //是当天的
        DailyRecommendConsumeData record = null;
        try {
          record = new JsonParser().fromJson(bean.data, DailyRecommendConsumeData.class);
        } catch (JsonSyntaxException e) {
          // handled below as a failed parse
        }
        // For example, a stored consumeCount of 3 with count 2 is written back as 5.
        if (record != null) {
          //反序列化成功
          record.consumeCount += count;
          String data = new JsonParser().toJson(record);
          updateBean(id, data);
        } else {
          //反序列化失败
          this.saveDailyConsume(new DailyRecommendConsumeData(id, count));
        }
      } else {
        //不是当天的
        this.saveDailyConsume(new DailyRecommendConsumeData(id, count));
      }
    }
  }

  public abstract CommonDataBean findBean(int id);

  public abstract List<String > loadDailyRecords();

  public abstract void updateBean(int id, String data);
}
