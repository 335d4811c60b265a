/*
 * Finds hue bridges on the local network through a UpnpDiscovery search and tracks the ones found
 * while they authenticate. startSearch either replays the current list to the listener, when
 * bridges are still connected and no search runs, or begins a new search. SsdpListener fills the
 * bridge list, then delivers it and connects each bridge when the search ends. stop and
 * onBridgeDone clear this state so the next probe starts over.
 */
package com.dorlelia.haf.hue;

import android.os.Handler;

import com.dorlelia.haf.hue2.HueBridgeDevice;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SsdpDiscovery
{
  private final String tag = "haf:hue";
  /**
   * Bridges found in the current round, excluding known ones; SsdpListener shares and fills this
   * list.
   */
  List bridges;
  BridgeCallback listener;
  Handler handler;
  private UpnpDiscovery search;
  /**
   * The HueBridgeDevice collection passed to startSearch; isKnown filters against it, so it must
   * be set before any response is handled.
   */
  private Collection knownBridges;
  
  public SsdpDiscovery(Handler handler)
  {
    this.handler = handler;
    this.bridges = new LinkedList();
    this.listener = null;
    this.search = null;
  }
  
  public final void setListener(BridgeCallback listener)
  {
    this.listener = listener;
  }
  
  public final void startSearch(Collection knownBridges)
  {
    // While a search runs, this is true and search is non-null, so a repeated probe neither
    // restarts nor re-delivers.
    if (hasReachableBridge())
    {
      if (this.search == null) {
        this.listener.deliverList(this.bridges);
      }
    }
    else
    {
      this.knownBridges = knownBridges;
      this.bridges.clear();
      this.search = new UpnpDiscovery();
      this.search.setListener(new SsdpListener(this, this.handler));
      this.search.start();
    }
  }
  
  public final void stop()
  {
    stopSearch();
    Iterator iterator = this.bridges.iterator();
    while (iterator.hasNext()) {
      ((HueBridge)iterator.next()).disconnect();
    }
    this.bridges.clear();
  }
  
  final void stopSearch()
  {
    if (this.search != null)
    {
      this.search.stop();
      this.search = null;
    }
  }
  
  /**
   * Called when one bridge's authentication has ended, by success or timeout; once no bridge is
   * still waiting, the search state is cleared so that a later probe searches afresh.
   */
  final void onBridgeDone()
  {
    if (!hasReachableBridge()) {
      stop();
    }
  }
  
  /**
   * True while a search is running or while any found bridge is connected.
   */
  final boolean hasReachableBridge()
  {
    if (this.search != null) {
      return true;
    }
    Iterator iterator = this.bridges.iterator();
    while (iterator.hasNext())
    {
      if (((HueBridge)iterator.next()).isConnected()) {
        return true;
      }
    }
    return false;
  }
  
  final boolean isKnown(HueBridge bridge)
  {
    Iterator iterator = this.knownBridges.iterator();
    while (iterator.hasNext())
    {
      HueBridgeDevice bridgeDevice = (HueBridgeDevice)iterator.next();
      if (bridgeDevice.getBridge().isSameBridge(bridge)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Returns the text of the first non-greedy tagName element, or null if there is none. Because
   * dot excludes line terminators, a value spanning lines is not matched. Example:
   * "<a>x</a><a>y</a>" with tag "a" gives "x".
   */
  static String extractTag(String xml, String tagName)
  {
    Matcher matcher = Pattern.compile(String.format("<%s>(.*?)</%s>", tagName, tagName)).matcher(xml);
    return matcher.find() ? matcher.group(1) : null;
  }
}
