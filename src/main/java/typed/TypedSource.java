package typed;

import java.lang.reflect.Type;

/**
 * 抽象数据源
 * @param <T> 数据类型
 */
public interface TypedSource<T> {
	/** @return 数据源标识 */
	String getName();

	/** @return 数据类型 */
	Type getValueType();

	/** @param value 数据值 */
	void setValue(T value);

	/**
	 * This interface fixes no length or null rule for the returned array.
	 */
	int[] getSizes();
}
