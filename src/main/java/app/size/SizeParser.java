/*
 * Converts a size text such as "10.2M" or "1gb" into a byte count using 1024-based units. It tries
 * megabytes first, then kilobytes, then gigabytes. It returns null for blank input or when no unit
 * pattern leaves a parsable number.
 */
package app.size;

public class SizeParser {

    /**
     * parse data scale string to data size
     * ex: "10.2M", "10.2mb", "10m", "10.2K", "10.2kb", "10k", "1G", "1gb", return number * scale
     */
    public static Long parseSize(String sizeStr){
        if (sizeStr == null || sizeStr.trim().isEmpty()) {
            return null;
        }
        sizeStr = sizeStr.trim();
        Long size = parseWithUnit("[m,M][b,B]?", Math.pow(1024, 2), sizeStr);
        if(size == null) {
            size = parseWithUnit("[k,K][b,B]?", Math.pow(1024, 1), sizeStr);
            if(size == null){
                size = parseWithUnit("[g,G][b,B]?", Math.pow(1024, 3), sizeStr);
            }
        }
        return size;
    }

    /**
     * Splits on the unit pattern and parses the text before the first match, truncating toward
     * zero. For "10.2kb", the M pattern leaves "10.2kb" and fails, and the K pattern gives 10.2 ×
     * 1024 = 10444. A bare "10" is taken as 10 × 1048576.
     */
    private static Long parseWithUnit(String unit, double scale, String sizeStr){
        String[] arr = sizeStr.split(unit);
        if(arr.length > 0 ){
            String numStr = arr[0].trim();
            try{
                return (long)(Double.parseDouble(numStr) * scale);
            }catch (NumberFormatException ignore){
                return null;
            }
        }
        return null;
    }
}
