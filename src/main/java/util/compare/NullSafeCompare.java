/*
 * Comparison that orders null before any non-null value.
 */
package util.compare;

public class NullSafeCompare {
	
	public static final <T extends Comparable<?>> int compare(T o1,T o2){
		// Identical references, including two nulls, give 0 without calling compareTo.
		if(o1==o2){
			return 0;
		}
		if(o1==null){
			return -1;
		}
		if(o2==null){
			return 1;
		}
		@SuppressWarnings("unchecked")
		Comparable<T> c1=(Comparable<T>) o1;
		return c1.compareTo(o2);
	}
}
