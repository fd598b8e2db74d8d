/*
 * Keeps the server IP addresses and per-host port choices a client connects with. getAddrs tries
 * its sources in order: resolved fallback domains when fallback mode is on, otherwise the shuffled
 * primary list when the cache is requested, then the last saved local list, then cached addresses
 * (with a background refresh of currentHost), and finally a blocking DNS lookup of currentHost.
 * Ports marked per host through addPort steer pickAddress away from them, and resolveAddrs drops a
 * host once all its ports are marked. Resolved and saved addresses are persisted as a
 * semicolon-joined string and reloaded by the constructor.
 */
package com.duowan.mobile.framework;

import android.content.Context;

import com.duowan.mobile.utils.IpUtils;
import com.duowan.mobile.utils.PreferenceStore;
import com.duowan.mobile.utils.StringCodec;
import com.duowan.mobile.utils.Logger;
import com.duowan.mobile.utils.TextUtils2;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class ServerAddrManager
{
  /**
   * Shared by shuffle and pickAddress, and seeded from the clock when the class loads.
   */
  private static final Random random = new Random(System.currentTimeMillis());
  private AtomicReference currentHost = new AtomicReference();
  /**
   * Used only outside fallback mode when getAddrs was called with useCache true, and shuffled on
   * each use.
   */
  private final List primaryAddrs = new CopyOnWriteArrayList();
  /**
   * Holds Integer port numbers. pickAddress draws from it unless fallback mode has a non-empty
   * fallbackAddrs, and its size counts a host's full set of ports.
   */
  private final List backupAddrs = new CopyOnWriteArrayList();
  
  /**
   * Domain names that are resolved only in fallback mode.
   */
  private final List domains = new CopyOnWriteArrayList();
  /**
   * Integer ports used in place of backupAddrs while fallback mode is on and this list is
   * non-empty.
   */
  private final List fallbackAddrs = new CopyOnWriteArrayList();
  private final AtomicReference pendingHost = new AtomicReference();
  /**
   * Holds persisted and looked-up addresses. It is a plain list, so every access is made under the
   * instance lock.
   */
  private final List cachedAddrs = new ArrayList();
  
  /**
   * The latest IP list given to saveAddresses. It is used only when the first source yields
   * nothing, and it is guarded by the instance lock.
   */
  private final List localAddrs = new ArrayList();
  
  private AtomicBoolean useFallback = new AtomicBoolean();
  
  /**
   * Maps each host to the set of ports marked for it; an empty map disables all port filtering.
   */
  private ConcurrentHashMap hostPorts = new ConcurrentHashMap();
  private final PreferenceStore cache;
  /**
   * Written by each getAddrs call and read by resolveAddrs during that same call.
   */
  private AtomicBoolean useCache = new AtomicBoolean(false);

  ServerAddrManager(Context context) {
	  this.cache = new PreferenceStore(context, "sdk_addr_cache");
	  // Restores addresses persisted earlier. A stored "a;b;" splits into [a, b] because split
	  // drops trailing empty strings, while a stored ";" splits into zero entries and leaves the
	  // empty list.
	  String stored = this.cache.getString(ServerAddrManager$ENTRY.NET_ADDRESS_CACHE, "");
	  List addrs = null;
	  if (!TextUtils2.isNullOrEmpty(stored)) {
		  addrs = new ArrayList();
		  String[] entries = stored.split(";");
		  if (entries.length > 0) {
			  addrs = Arrays.asList(entries);
		  }
	  }
	  addCachedAddrs(addrs);
  }

  /**
   * Marks a port for a host so that pickAddress avoids it. Once the host has as many marked ports
   * as the current port list holds, resolveAddrs drops the host.
   */
  public final void addPort(String host, int port)
  {
    CopyOnWriteArraySet ports = (CopyOnWriteArraySet)this.hostPorts.get(host);
    if (ports == null) {
      ports = new CopyOnWriteArraySet();

    }
    ports.add(Integer.valueOf(port));
    this.hostPorts.put(host, ports);
  }

  /**
   * Runs the full resolution, so it can block on DNS or start a background refresh, and it reuses
   * the useCache flag from the last getAddrs call.
   */
  public final boolean hasNoServers() {
	  return TextUtils2.isEmpty((Collection) resolveAddrs());
  }

  public final void clearPorts() {
	  this.hostPorts.clear();
  }

  public final void setUseFallback(boolean useFallback)
  {
    this.useFallback.set(useFallback);
  }

  public final void setCurrentHost(String host) {
	  this.currentHost.set(host);
  }

  public final void setPrimaryAddrs(List addrs) {
	  this.primaryAddrs.clear();
	  this.primaryAddrs.addAll(addrs);
  }

  /**
   * Returns a random port for the host, preferring ports not yet marked for it. If every candidate
   * is marked, the marked set is used again; for example, with ports [80, 443, 8080] and 80 and
   * 443 marked, the result is 8080.
   */
  public final int pickAddress(String host)
  {
	  List ports;
	  if ((this.useFallback.get()) && (!TextUtils2.isEmpty((Collection) this.fallbackAddrs)))
		  ports = TextUtils2.toList((Collection) this.fallbackAddrs);
	  else {
		  ports = TextUtils2.toList((Collection) this.backupAddrs);
	  }
	  CopyOnWriteArraySet markedPorts = (CopyOnWriteArraySet)this.hostPorts.get(host);
	  if (!TextUtils2.isEmpty(markedPorts)) {
		  ports.removeAll(markedPorts);
		  if (TextUtils2.isEmpty((Collection) ports))
			  ports.addAll(markedPorts);
	  }
	  // The list is empty only when no ports were set and none are marked for the host, and then
	  // nextInt(0) throws IllegalArgumentException.
	  return ((Integer)ports.get(random.nextInt(ports.size()))).intValue();
  }

  public final void setBackupAddrs(List ports) {
	  this.backupAddrs.clear();
	  this.backupAddrs.addAll(ports);
  }

  public final void setDomains(List domains) {
	  this.domains.clear();
	  this.domains.addAll(TextUtils2.toList((Collection) domains));
  }

  public final void setFallbackAddrs(List ports) {
	  this.fallbackAddrs.clear();
	  this.fallbackAddrs.addAll(ports);
  }

  public final void saveAddresses(List addresses)
  {
	  if (TextUtils2.isEmpty((Collection) addresses))
		  return;

	  ArrayList ipAddresses = new ArrayList();
	  for (String address : (List<String>)addresses) {
		  if (StringCodec.isIpAddress(address)) {
			  ipAddresses.add(address);
		  }
	  }
	  if (TextUtils2.isEmpty((Collection) ipAddresses)) {
		  return;
	  }

	  // One lock covers both list replacements and the write, so readers never see the two lists
	  // out of step.
	  synchronized (this) {
		  this.localAddrs.clear();
		  this.localAddrs.addAll(ipAddresses);
		  this.cachedAddrs.clear();
		  this.cachedAddrs.addAll(ipAddresses);
		  StringBuilder joined = new StringBuilder();
		  for (String address : (List<String>)ipAddresses) {
			  joined.append(address);
			  joined.append(';');
		  }
		  this.cache.putString(ServerAddrManager$ENTRY.NET_ADDRESS_CACHE, joined.toString());
	  }

  }

  /**
   * Copies under the lock and then shuffles outside it, so each caller gets a fresh random order.
   */
  private List loadCachedAddrs()
  {
    List addrs;
    synchronized (this) {
      addrs = TextUtils2.toList((Collection) this.cachedAddrs);
    }
    return shuffle(addrs);
  }

  /**
   * The copy is taken before locking, and duplicates already in the list are kept.
   */
  final void addCachedAddrs(List addrs) {
	  List copy = TextUtils2.toList((Collection) addrs);
	  synchronized (this) {
		  this.cachedAddrs.addAll(copy);
	  }
  }

  private List resolveAddrs() {
	  List addrs = null;
	  // Fallback mode ignores useCache and primaryAddrs. Resolved addresses are merged through a
	  // set, so an IP shared by two domains appears once.
	  if (this.useFallback.get()) {
		  ArrayList domainNames = new ArrayList();
		  if (this.domains != null) {
			  domainNames.addAll(this.domains);
		  }
		  if (!TextUtils2.isEmpty((Collection) domainNames)) {
			  HashSet resolved = new HashSet();
			  for (String domain : (List<String>)domainNames) {
				  resolved.addAll(resolveHost(domain));
			  }
			  addrs = TextUtils2.toList(resolved);
		  }
	  }
	  else if (this.useCache.get()) {
		  addrs = shuffle(this.primaryAddrs);
	  }

	  // Local addresses serve only when the first source produced nothing.
	  synchronized (this) {
		  if ((TextUtils2.isEmpty((Collection)addrs)) && (!TextUtils2.isEmpty((Collection) this.localAddrs)))
		    addrs = TextUtils2.toList((Collection) this.localAddrs);
	  }
	  List cached;
	  if (TextUtils2.isEmpty((Collection)addrs)) {
		  String host = (String)this.currentHost.get();
		  // When cached addresses exist they are returned at once, and a separate thread
		  // re-resolves the current host.
		  cached = loadCachedAddrs();
		  if (!TextUtils2.isEmpty((Collection) cached)) {
			  addrs = cached;
			  // Refresh the host in the background while the cached addresses are used
			  new Thread(new ResolveHostTask(this, host)).start();
		  }
		  else {
			  // With nothing cached, the lookup blocks this thread and its results are appended to
			  // the cache. A failed lookup yields an empty list.
			  addrs = resolveHost(host);
			  addCachedAddrs(addrs);
		  }
	  }
	  if (!this.hostPorts.isEmpty()) {
		  // The full port count is the size of whichever list pickAddress would use, so with 3
		  // backup ports a host with 3 marked ports is removed.
		  int portCount = (this.useFallback.get()) && (!TextUtils2.isEmpty((Collection) this.fallbackAddrs)) ? this.fallbackAddrs.size() : this.backupAddrs.size();

		  // Drop hosts on which every port has been marked
		  for (Map.Entry entry : (Set<Map.Entry>) this.hostPorts.entrySet()) {
			  if (((CopyOnWriteArraySet)entry.getValue()).size() == portCount) {
				  addrs.remove(entry.getKey());
			  }
		  }
	  }
	  return addrs;
  }

  /**
   * Builds a new list by drawing random indices until an unused one appears, so each index is
   * taken once and input duplicates stay duplicated. A null input gives an empty list, and late
   * picks retry more as fewer indices remain.
   */
  public static List shuffle(List list)
  {
	  ArrayList shuffled = new ArrayList();
	  if (list != null) {
		  int size = list.size();
		  HashSet usedIndices = new HashSet();
		  for (int i = 0; i < list.size(); i++)
			  while (true) {
				  int index = random.nextInt(size);
				  if (usedIndices.add(Integer.valueOf(index))) {
					  shuffled.add(list.get(index));
					  break;
				  }

			  }

	  }

	  return shuffled;
  }

  /**
   * Overwrites the persisted string with every resolved address in lookup order, so two addresses
   * give "a;b;". The in-memory lists are not changed.
   */
  private void writeCache(List addresses) {
	  StringBuilder joined = new StringBuilder();
	  for (InetAddress address : (List<InetAddress>) addresses) {
		  joined.append(IpUtils.toIpString(address.getAddress()));
		  joined.append(';');
	  }

	  this.cache.putString(ServerAddrManager$ENTRY.NET_ADDRESS_CACHE, joined.toString());
  }

  /**
   * A literal IP is returned as-is without a lookup. A hostname is resolved through DNS, persisted
   * through writeCache and returned shuffled. On UnknownHostException the error is logged and an
   * empty list is returned.
   */
  public final List resolveHost(String host) {
	  ArrayList ips = new ArrayList();
	  if (StringCodec.isIpAddress(host))
		  ips.add(host);
	  else {
		  try {
			  List addresses = Arrays.asList(InetAddress.getAllByName(host));
			  writeCache(addresses);
			  Iterator iterator = addresses.iterator();
			  while (iterator.hasNext()) {
				  InetAddress address = (InetAddress)iterator.next();
				  ips.add(IpUtils.toIpString(address.getAddress()));
			  }
			  return shuffle(ips);
		  }
		  catch (UnknownHostException e) {
			  Logger.error(this, "getInetAddress fail, %s", new Object[] { e });
		  }
	  }
	  return ips;
  }

  /**
   * Records useCache for this resolution. If nothing resolved while some hosts have marked ports,
   * it returns those hosts and clears every mark so all ports are tried again.
   */
  public final List getAddrs(boolean useCache) {
	  this.useCache.set(useCache);
	  List addrs = resolveAddrs();
	  Set markedHosts = ((AbstractMap) this.hostPorts).keySet();
	  if ((!TextUtils2.isEmpty(markedHosts)) && (TextUtils2.isEmpty((Collection)addrs))) {
		  addrs.addAll(markedHosts);
		  this.hostPorts.clear();
	  }
	  return addrs;
  }
}
