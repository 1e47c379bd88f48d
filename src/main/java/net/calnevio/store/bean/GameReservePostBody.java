/*
 * Builds the request body for reserving games: a list of batches, each pairing a token with the
 * ids of the games it reserves.
 */
package net.calnevio.store.bean;

import java.util.ArrayList;
import java.util.List;

import net.calnevio.store.datamanager.table.ReserveTable;

public class GameReservePostBody {
	public List<BatchReserve> reservations;

	public GameReservePostBody(List<BatchReserve> reservations) {
		this.reservations = reservations;
	}

	/**
	 * Wraps one reserve row as a body with a single batch, holding the row's token and its app id
	 * as the only game id; the row must not be null, or reading its fields throws.
	 */
	public static GameReservePostBody singleFast(ReserveTable table) {
		List<Data> list = new ArrayList<>(1);
		list.add(new Data(table.appId));

		BatchReserve batchReserve = new BatchReserve(table.token, list);

		List<BatchReserve> batchList = new ArrayList<>(1);

		batchList.add(batchReserve);

		return new GameReservePostBody(batchList);
	}

	public static class Data {
		public int gameId;

		public Data(int gameId) {
			this.gameId = gameId;
		}
	}

	public static class BatchReserve {

		private String token;

		private List<Data> data;

		public BatchReserve(String token, List<Data> data) {
			this.token = token;
			this.data = data;
		}
	}
}
