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
  private static final Random random = new Random(System.currentTimeMillis());
  private AtomicReference currentHost = new AtomicReference();
  private final List primaryAddrs = new CopyOnWriteArrayList();
  private final List backupAddrs = new CopyOnWriteArrayList();
  
  private final List domains = new CopyOnWriteArrayList();
  private final List fallbackAddrs = new CopyOnWriteArrayList();
  private final AtomicReference pendingHost = new AtomicReference();
  private final List cachedAddrs = new ArrayList();
  
  private final List localAddrs = new ArrayList();
  
  private AtomicBoolean useFallback = new AtomicBoolean();
  
  private ConcurrentHashMap hostPorts = new ConcurrentHashMap();
  private final PreferenceStore cache;
  private AtomicBoolean useCache = new AtomicBoolean(false);

  /**
   * Stored entries each end in ';'. Split drops the trailing empty piece, so "a;b;" gives two
   * entries and ";" alone gives none.
   */
  ServerAddrManager(Context paramContext) {
	  this.cache = new PreferenceStore(paramContext, "sdk_addr_cache");
	  String str = this.cache.getString(ServerAddrManager$ENTRY.NET_ADDRESS_CACHE, "");
	  List list = null;
	  if (!TextUtils2.isNullOrEmpty(str)) {
		  list = new ArrayList();
		  String[] arrayOfString = str.split(";");
		  if (arrayOfString.length > 0) {
			  list = Arrays.asList(arrayOfString);
		  }
	  }
	  addCachedAddrs(list);
  }

  /**
   * Marks a port as tried for a host. The set is always put back, so a newly created set gets
   * stored.
   */
  public final void addPort(String paramString, int paramInt)
  {
    CopyOnWriteArraySet localCopyOnWriteArraySet = (CopyOnWriteArraySet)this.hostPorts.get(paramString);
    if (localCopyOnWriteArraySet == null) {
      localCopyOnWriteArraySet = new CopyOnWriteArraySet();

    }
    localCopyOnWriteArraySet.add(Integer.valueOf(paramInt));
    this.hostPorts.put(paramString, localCopyOnWriteArraySet);
  }

  public final boolean hasNoServers() {
	  return TextUtils2.isEmpty((Collection) resolveAddrs());
  }

  public final void clearPorts() {
	  this.hostPorts.clear();
  }

  public final void setUseFallback(boolean paramBoolean)
  {
    this.useFallback.set(paramBoolean);
  }

  public final void setCurrentHost(String paramString) {
	  this.currentHost.set(paramString);
  }

  public final void setPrimaryAddrs(List paramList) {
	  this.primaryAddrs.clear();
	  this.primaryAddrs.addAll(paramList);
  }

  /**
   * Draws a random port for the host from the fallback list when it is enabled and non-empty, else
   * from the backup list, avoiding ports already marked for that host.
   */
  public final int pickAddress(String paramString)
  {
	  List localArrayList;
	  if ((this.useFallback.get()) && (!TextUtils2.isEmpty((Collection) this.fallbackAddrs)))
		  localArrayList = TextUtils2.toList((Collection) this.fallbackAddrs);
	  else {
		  localArrayList = TextUtils2.toList((Collection) this.backupAddrs);
	  }
	  CopyOnWriteArraySet localSet = (CopyOnWriteArraySet)this.hostPorts.get(paramString);
	  if (!TextUtils2.isEmpty(localSet)) {
		  localArrayList.removeAll(localSet);
		  // Every candidate is marked, so choose among the marked ports rather than return
		  // nothing.
		  if (TextUtils2.isEmpty((Collection) localArrayList))
			  localArrayList.addAll(localSet);
	  }
	  // Throws IllegalArgumentException when the chosen list is empty and the host has no marks.
	  return ((Integer)localArrayList.get(random.nextInt(localArrayList.size()))).intValue();
  }

  public final void setBackupAddrs(List paramList) {
	  this.backupAddrs.clear();
	  this.backupAddrs.addAll(paramList);
  }

  public final void setDomains(List paramList) {
	  this.domains.clear();
	  this.domains.addAll(TextUtils2.toList((Collection) paramList));
  }

  public final void setFallbackAddrs(List paramList) {
	  this.fallbackAddrs.clear();
	  this.fallbackAddrs.addAll(paramList);
  }

  /**
   * Only IP literals are kept. With none, current addresses and the stored cache stay as they
   * were; otherwise both in-memory lists are replaced and persisted.
   */
  public final void saveAddresses(List paramList)
  {
	  if (TextUtils2.isEmpty((Collection) paramList))
		  return;

	  ArrayList localArrayList = new ArrayList();
	  for (String str2 : (List<String>)paramList) {
		  if (StringCodec.isIpAddress(str2)) {
			  localArrayList.add(str2);
		  }
	  }
	  if (TextUtils2.isEmpty((Collection) localArrayList)) {
		  return;
	  }

	  synchronized (this) {
		  this.localAddrs.clear();
		  this.localAddrs.addAll(localArrayList);
		  this.cachedAddrs.clear();
		  this.cachedAddrs.addAll(localArrayList);
		  StringBuilder localObject1 = new StringBuilder();
		  for (String str1 : (List<String>)localArrayList) {
			  localObject1.append(str1);
			  localObject1.append(';');
		  }
		  this.cache.putString(ServerAddrManager$ENTRY.NET_ADDRESS_CACHE, localObject1.toString());
	  }

  }

  /**
   * Copy under the lock, then shuffle the copy outside it.
   */
  private List loadCachedAddrs()
  {
    List localList;
    synchronized (this) {
      localList = TextUtils2.toList((Collection) this.cachedAddrs);
    }
    return shuffle(localList);
  }

  final void addCachedAddrs(List paramList) {
	  List localList = TextUtils2.toList((Collection) paramList);
	  synchronized (this) {
		  this.cachedAddrs.addAll(localList);
	  }
  }

  /**
   * Sources in order: resolved domains when fallback is on, shuffled primary list when the cache
   * flag is on, saved local addresses, cached addresses, then a blocking lookup of the current
   * host.
   */
  private List resolveAddrs() {
	  List localObject = null;
	  if (this.useFallback.get()) {
		  ArrayList localArrayList = new ArrayList();
		  if (this.domains != null) {
			  localArrayList.addAll(this.domains);
		  }
		  if (!TextUtils2.isEmpty((Collection) localArrayList)) {
			  // The HashSet drops addresses shared by several domains.
			  HashSet localHashSet = new HashSet();
			  for (String str1 : (List<String>)localArrayList) {
				  localHashSet.addAll(resolveHost(str1));
			  }
			  localObject = TextUtils2.toList(localHashSet);
		  }
	  }
	  else if (this.useCache.get()) {
		  localObject = shuffle(this.primaryAddrs);
	  }

	  synchronized (this) {
		  if ((TextUtils2.isEmpty((Collection)localObject)) && (!TextUtils2.isEmpty((Collection) this.localAddrs)))
		    localObject = TextUtils2.toList((Collection) this.localAddrs);
	  }
	  List localList;
	  if (TextUtils2.isEmpty((Collection)localObject)) {
		  String str2 = (String)this.currentHost.get();
		  localList = loadCachedAddrs();
		  if (!TextUtils2.isEmpty((Collection) localList)) {
			  localObject = localList;
			  // Refresh the host in the background while the cached addresses are used
			  new Thread(new ResolveHostTask(this, str2)).start();
		  }
		  else {
			  localObject = resolveHost(str2);
			  addCachedAddrs(localObject);
		  }
	  }
	  if (!this.hostPorts.isEmpty()) {
		  // Must match the list pickAddress draws from, so a host is dropped only once all of its
		  // candidate ports are marked.
		  int i = (this.useFallback.get()) && (!TextUtils2.isEmpty((Collection) this.fallbackAddrs)) ? this.fallbackAddrs.size() : this.backupAddrs.size();

		  // Drop hosts on which every port has been marked
		  for (Map.Entry localEntry : (Set<Map.Entry>) this.hostPorts.entrySet()) {
			  if (((CopyOnWriteArraySet)localEntry.getValue()).size() == i) {
				  localObject.remove(localEntry.getKey());
			  }
		  }
	  }
	  return localObject;
  }

  /**
   * Returns a new random permutation; null gives an empty list. Indices are redrawn until unused,
   * so for 3 items the last pick succeeds one draw in three.
   */
  public static List shuffle(List paramList)
  {
	  ArrayList localArrayList = new ArrayList();
	  if (paramList != null) {
		  int j = paramList.size();
		  HashSet localHashSet = new HashSet();
		  for (int i = 0; i < paramList.size(); i++)
			  while (true) {
				  int k = random.nextInt(j);
				  if (localHashSet.add(Integer.valueOf(k))) {
					  localArrayList.add(paramList.get(k));
					  break;
				  }

			  }

	  }

	  return localArrayList;
  }

  /**
   * Overwrites the stored cache in the ';'-terminated form that the constructor splits.
   */
  private void writeCache(List paramList) {
	  StringBuilder localStringBuilder = new StringBuilder();
	  for (InetAddress localInetAddress : (List<InetAddress>) paramList) {
		  localStringBuilder.append(IpUtils.toIpString(localInetAddress.getAddress()));
		  localStringBuilder.append(';');
	  }

	  this.cache.putString(ServerAddrManager$ENTRY.NET_ADDRESS_CACHE, localStringBuilder.toString());
  }

  /**
   * IP literals are returned without lookup. Resolved addresses are persisted before shuffling. An
   * unknown host is logged and gives an empty list.
   */
  public final List resolveHost(String paramString) {
	  ArrayList localArrayList1 = new ArrayList();
	  if (StringCodec.isIpAddress(paramString))
		  localArrayList1.add(paramString);
	  else {
		  try {
			  List localArrayList2 = Arrays.asList(InetAddress.getAllByName(paramString));
			  writeCache(localArrayList2);
			  Iterator localIterator = localArrayList2.iterator();
			  while (localIterator.hasNext()) {
				  InetAddress localInetAddress = (InetAddress)localIterator.next();
				  localArrayList1.add(IpUtils.toIpString(localInetAddress.getAddress()));
			  }
			  return shuffle(localArrayList1);
		  }
		  catch (UnknownHostException localUnknownHostException) {
			  Logger.error(this, "getInetAddress fail, %s", new Object[] { localUnknownHostException });
		  }
	  }
	  return localArrayList1;
  }

  /**
   * The flag must be set before resolveAddrs reads it. When nothing resolves but hosts are marked,
   * the marked hosts are returned and all marks are cleared.
   */
  public final List getAddrs(boolean paramBoolean) {
	  this.useCache.set(paramBoolean);
	  List localObject = resolveAddrs();
	  Set localSet = ((AbstractMap) this.hostPorts).keySet();
	  if ((!TextUtils2.isEmpty(localSet)) && (TextUtils2.isEmpty((Collection)localObject))) {
		  localObject.addAll(localSet);
		  this.hostPorts.clear();
	  }
	  return localObject;
  }
}
