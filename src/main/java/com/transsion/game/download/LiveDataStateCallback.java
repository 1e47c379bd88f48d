/*
 * Receives download state changes over binder and fans them out to LiveDataPlus observers, with
 * one LiveData per download key. observe and observeForever create that LiveData through the
 * factory on first use. onStateChanged rebuilds the key from its bytes with the converter and
 * hands the state to the matching LiveData. The key map is created lazily, set back to null once
 * no entry remains, and guarded by this object's monitor.
 */
package com.transsion.game.download;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.ArrayMap;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.transsion.game.ldp.LiveDataPlus;

import java.util.Iterator;
import java.util.Map;

public class LiveDataStateCallback extends IStateCallback.Stub {
   private static final boolean DEBUG = DownloadEngine.DEBUG;
   private final LiveDataStateCallback.LiveDataFactory liveDataFactory;
   private final DownloadInfoConverter keyParser;
   /**
    * Null until the first observe, and again after the last entry is released. ArrayMap finds keys
    * by hashCode and equals, so a key rebuilt in onStateChanged reaches its LiveData only if it
    * equals the key passed to observe.
    */
   private ArrayMap<Parcelable, LiveDataPlus<DownloadState>> stateObservers;

   public LiveDataStateCallback(LiveDataStateCallback.LiveDataFactory liveDataFactory, DownloadInfoConverter keyParser) {
      this.liveDataFactory = liveDataFactory;
      this.keyParser = keyParser;
   }

   /**
    * Starts the map with capacity 1. This lock nests inside observe's lock on the same object,
    * which Java monitors allow.
    */
   private LiveDataPlus<DownloadState> getOrCreateLiveData(Parcelable key) {
      synchronized (this) {
         LiveDataPlus<DownloadState> liveData;
         if (this.stateObservers == null) {
            this.stateObservers = new ArrayMap<>(1);
            liveData = null;
         } else {
            liveData = this.stateObservers.get(key);
         }

         if (liveData == null) {
            liveData = this.liveDataFactory.create(key);
            this.stateObservers.put(key, liveData);
         }

         return liveData;
      }
   }

   /**
    * Lookup only: unlike getOrCreateLiveData, it never creates the map or an entry, and returns
    * null for an unknown key or a released map.
    */
   private LiveDataPlus<DownloadState> findLiveData(Parcelable key) {
      synchronized (this) {
         LiveDataPlus<DownloadState> liveData = null;
         if (this.stateObservers != null) {
            int index = this.stateObservers.indexOfKey(key);
            if (index >= 0) {
               liveData = this.stateObservers.valueAt(index);
            }
         }

         return liveData;
      }
   }

   // Accepts either a single Observer or a LifecycleOwner whose observers are all removed.
   private void removeAnyObserver(Parcelable key, Object observer) {
      LiveDataPlus<DownloadState> liveData = this.findLiveData(key);
      if (liveData != null) {
         boolean removed;
         if (observer instanceof Observer) {
            removed = liveData.removeObserver((Observer)observer);
         } else {
            if (!(observer instanceof LifecycleOwner)) {
               String message;
               if (observer == null) {
                  message = "null";
               } else {
                  message = observer.toString();
               }

               throw new IllegalArgumentException(message);
            }

            removed = liveData.removeObservers((LifecycleOwner)observer);
         }

         // Cleanup runs only when something was actually removed, and the sweep covers every key,
         // not just this one.
         if (removed) {
            this.releaseUnusedLiveData();
         }
      }

   }

   // Drops every LiveData that no longer has observers.
   private void releaseUnusedLiveData() {
      // Example: with keys A and B where only B still has observers, A is removed through the
      // iterator, which avoids concurrent modification, and the map keeps one entry. If B had no
      // observers either, the map would become null.
      synchronized (this) {
         if ((this.stateObservers == null ? 0 : this.stateObservers.size()) > 0) {
            Iterator<Map.Entry<Parcelable, LiveDataPlus<DownloadState>>> iterator = this.stateObservers.entrySet().iterator();
            while (iterator.hasNext()) {
               Map.Entry<Parcelable, LiveDataPlus<DownloadState>> entry = iterator.next();
               if (!entry.getValue().hasObservers()) {
                  Parcelable key = entry.getKey();
                  iterator.remove();
                  if (DEBUG) {
                     Log.d("DM_IpcCb", "tryReleaseLiveData() -> release " + key);
                  }
               }
            }

            if (this.stateObservers.size() <= 0) {
               this.stateObservers = null;
               if (DEBUG) {
                  Log.d("DM_IpcCb", "tryReleaseLiveData() -> release downloadStateObservers");
               }
            }
         }
      }
   }

   /**
    * A state for a key nobody observes is dropped. An entry whose observers are all gone triggers
    * a full sweep instead of an update.
    */
   @Override
   public void onStateChanged(byte[] key, DownloadState state) {
      // The key arrives marshalled; rebuild it to look up its LiveData.
      Parcel parcel = Parcel.obtain();
      parcel.unmarshall(key, 0, key.length);
      // unmarshall leaves the position at the end of the data, so it must be rewound to 0 before
      // the converter can read the key.
      parcel.setDataPosition(0);
      Parcelable parcelable = this.keyParser.readFromParcel(parcel);
      // The parcel can be recycled here because the key object has already been read out of it.
      parcel.recycle();
      LiveDataPlus<DownloadState> liveData = this.findLiveData(parcelable);
      if (liveData != null) {
         if (!liveData.hasObservers()) {
            this.releaseUnusedLiveData();
         } else {
            liveData.postValueIfNoEqual(state);
         }
      }

   }

   /**
    * A null key is ignored. With a null owner the observer is attached through the owner-less
    * observe overload; otherwise it is tied to owner.
    */
   public void observe(Parcelable key, LifecycleOwner owner, Observer<DownloadState> observer) {
      if (key != null) {
         synchronized (this) {
            LiveDataPlus<DownloadState> liveData = this.getOrCreateLiveData(key);
            if (owner == null) {
               liveData.observe(observer);
            } else {
               liveData.observe(owner, observer);
            }
         }

      }
   }

   /**
    * Delegates to observe with a null owner, so the observer is attached without a lifecycle.
    */
   public void observeForever(Parcelable key, Observer<DownloadState> observer) {
      if (key != null) {
         this.observe(key, null, observer);
      }
   }

   /**
    * Removes the entry for key only when its LiveData has no observers, leaving other keys
    * untouched, unlike the full sweep. The map becomes null when this was the last entry.
    */
   void releaseLiveData2(Parcelable key) {
      synchronized (this) {
         if (this.stateObservers != null) {
            int index = this.stateObservers.indexOfKey(key);
            if (index >= 0 && !this.stateObservers.valueAt(index).hasObservers()) {
               this.stateObservers.removeAt(index);
               if (this.stateObservers.isEmpty()) {
                  this.stateObservers = null;
                  if (DEBUG) {
                     Log.d("DM_IpcCb", "releaseLiveData()-> release downloadStateObservers");
                  }
               }
            }
         }
      }
   }

   /**
    * Null keys are ignored; releasing happens only when LiveDataPlus reports that the observer was
    * removed.
    */
   public void removeObserver(Parcelable key, Observer<DownloadState> observer) {
      if (key != null) {
         this.removeAnyObserver(key, observer);
      }
   }

   /**
    * Supplies the LiveData for a key the first time it is observed; each key gets its own
    * instance, which is kept until released.
    */
   public interface LiveDataFactory {
      LiveDataPlus<DownloadState> create(Parcelable key);
   }
}
