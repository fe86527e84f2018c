package fr.seltezo.androidremotebukkit;

/**
 * Places ad rows among the rows of an adapter: the first ad comes after firstAd items, then one
 * after every interval items. With (3, 15) the ads are at positions 3, 19, 35...
 */
public class BaseAdapterUtil
{
	private final int firstAd;
	private final int interval;

	public BaseAdapterUtil(int firstAd, int interval)
	{
		this.firstAd = firstAd;
		this.interval = interval;
	}

	/**
	 * @param count number of items
	 * @return number of rows, items and ads together
	 */
	public int calculateShiftedCount(int count)
	{
		if(count < firstAd)
			return count;
		return count + 1 + (count - firstAd) / interval;
	}

	public boolean isAdPosition(int position)
	{
		return position >= firstAd && (position - firstAd) % (interval + 1) == 0;
	}

	/**
	 * @param position row position, not an ad
	 * @return position of the item shown in that row
	 */
	public int calculateShiftedPosition(int position)
	{
		if(position <= firstAd)
			return position;
		return position - 1 - (position - firstAd - 1) / (interval + 1);
	}
}
