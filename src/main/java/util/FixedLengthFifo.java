package util;

/**
 * A fixed-length FIFO that pushes entries down leaving the oldest item in its last slot.
 * 
 * Has the option of only allowing unique entries (no duplicates)
 */
public class FixedLengthFifo
{
  /** Store the fifo as array-specified size of the fifo */
  private Object[] fifo;
  
  /** The capacity of this FIFO */
  private int capacity;
  
  /** The current size of the FIFO */
  private int size = 0;
  
  /** Should we ignore duplicate items? */
  boolean ignoreDupes = false;

  /**
   * Create a new FIFO with a default capacity of 10
   */
  public FixedLengthFifo()
  {
    // Index 0 always holds the newest entry. When full, put drops whatever is in the last slot.
    fifo = new Object[10];
    capacity = 10;
  }
  
  /**
   * @param capacity
   *          the capacity of this FIFO
   */
  public FixedLengthFifo(int capacity)
  {
    fifo = new Object[capacity];
    this.capacity = capacity;
  }

  
  /**
   * Create a new FIFO that optionally will ignore duplicates
   * @param capacity the capacity of the FIFO
   * @param ignoreDupes should we ignore duplicates?
   */
  public FixedLengthFifo(int capacity, boolean ignoreDupes)
  {
    this(capacity);
    this.ignoreDupes = ignoreDupes;
  }
  
  /**
   * Put an item in the FIFO: pushes all others down and drops the last item.
   */
  public void put(Object o)
  {
    // are we are ignoring duplicates?
    if (ignoreDupes)
    {
      // yes, scan the array and see if we already have this object
      for (int i = 0; i < size; i++)
      {
        // Duplicates are found with equals. A duplicate put is ignored entirely and does not move
        // the existing entry to the top.
        if (fifo[i].equals(o))
        {
          // we found a duplicate object -- abort!
          return;
        }
      }
    }
    
    // is there room in the fifo?
    if (size < capacity)        // yes, start pushing at the current last slot
    {
      // Shifts from the first free slot down, for example size 2: fifo[2]=fifo[1], then
      // fifo[1]=fifo[0].
      for (int i = size; i > 0; i--)
      {
        fifo[i] = fifo[i - 1];
      }
      size++;
    }
    else
    {
        // Push everything down.
        for (int i = size -1 ; i > 0; i--)
        {
          fifo[i] = fifo[i - 1];
        }
    }

    fifo[0] = o;
  }

  /** Get an entry from the fifo
   * 
   * @param index the index to get
   * 
   * @return the object at the given index
   */
  public Object get(int index)
  {
    // Index is not checked against size. Slots from size up to capacity-1 are null.
    return fifo[index];
  }

  /** Get the current size of the FIFO
   * 
   * @return the size of the FIFO
   */
  public int getSize()
  {
    return size;
  }
  
  /**
   * Move an object to the top of the FIFO
   * @param o the object to move
   */
  public void moveToTop(Object o)
  {
    // scan through the array and find the object
    int index = -1;
    for (int i = 0; i < size; i++)
    {
      if (fifo[i].equals(o))
      {
        // we found it -- push all the objects above it down one slot in order to make room at the top
        index = i;
        break;
      }
    }

    // A missing object leaves the FIFO unchanged. Moving 444 in main gives 444,666,555,333,222.
    if (index != -1)
    {
      // push down all slots above the one we just removed
      for (; index > 0; index--)
      {
        fifo[index] = fifo[index - 1];
      }
      fifo[0] = o;
    }
    else      // the object wasn't found in the fifo
    {
      // nothing to do!
      return;
    }
  }

  /**
   * Get the object stored in the fifo as an array.
   * 
   * @return list as array of length of filled-in portion of the fifo
   */
  public Object[] toArray()
  {
    // Returns a copy of the filled slots, so changing it does not alter the FIFO.
    Object[] oa = new Object[size];
    for (int i = 0; i < oa.length; i++)
    {
      oa[i] = fifo[i];
    }

    return oa;
  }
  
  @Override
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < size; i++)
    {
      sb.append("fifo[" + i + "] = " + fifo[i] + "\n");
    }
    
    return sb.toString();
  }


  /*
   * Test function unit tests this container.
   */
  public static void main(String[] args)
  {
    FixedLengthFifo fifo = new FixedLengthFifo(5);

    fifo.put("111");
    fifo.put("222");
    fifo.put("333");
    fifo.put("444");
    fifo.put("555");
    fifo.put("666");

    Object[] oa = fifo.toArray();
    for (int i = 0; i < oa.length; i++)
    {
      System.out.println("oa[" + i + "] = " + oa[i]);
    }

    fifo.moveToTop("444");
    System.out.println();
    oa = fifo.toArray();
    for (int i = 0; i < oa.length; i++)
    {
      System.out.println("oa[" + i + "] = " + oa[i]);
    }
  }
}
