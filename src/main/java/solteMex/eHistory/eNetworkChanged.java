/*
 * Snapshots the network of an eNetworkFrame so a network-wide edit can be undone and redone. The
 * snapshot covers radios keyed by pcap MAC, their z-order, radio selection, peer links and link
 * selection. Under the frame's mutex, the constructor copies the before state and creates one
 * ePeerUpdate per existing link. Commit copies the after state, rechecks links and root, and
 * records an eRadioUpdate for each before radio whose config or icon changed. Undo and redo clear
 * the live collections, refill them from one copy, replay the nested radio and link updates, then
 * repaint. network_changed compares the live network to the before copy.
 */
package solteMex.eHistory;

import solteMex.eNetworkFrame;
import solteMex.ePeer.ePeerLink;
import solteMex.eRadio.eRadioIcon;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class eNetworkChanged extends eHistoryEntry {

  eNetworkFrame network_frame;
  ByteArrayOutputStream before;
  ByteArrayOutputStream after;
  /**
   * The copies hold references to the same radio and link objects, so state inside each radio or
   * link is restored separately through radios_changed and peers_history.
   */
  private final Map<Long, eRadioIcon> radios_before;
  private final List<eRadioIcon> radios_zorder_before;
  private final List<eRadioIcon> radios_selected_before;
  private final List<ePeerLink> plinks_before;
  private final List<ePeerLink> plinks_selected_before;
  private final Map<Long, eRadioIcon> radios_after;
  private final List<eRadioIcon> radios_zorder_after;
  private final List<eRadioIcon> radios_selected_after;
  private final List<ePeerLink> plinks_after;
  private final List<ePeerLink> plinks_selected_after;
  /**
   * Filled only by commit, one entry per changed radio; empty before that.
   */
  private final List<eRadioUpdate> radios_changed;
  /**
   * Built in the constructor from the links present at that moment, so links added later get no
   * per-link restore.
   */
  private final List<ePeerUpdate> peers_history;

  public eNetworkChanged(eNetworkFrame network_frame) {
    radios_before = Collections.synchronizedMap(new LinkedHashMap<>());
    radios_zorder_before = Collections.synchronizedList(new LinkedList<>());
    radios_selected_before = Collections.synchronizedList(new LinkedList<>());
    plinks_before = Collections.synchronizedList(new LinkedList<>());
    plinks_selected_before = Collections.synchronizedList(new LinkedList<>());
    radios_after = Collections.synchronizedMap(new LinkedHashMap<>());
    radios_zorder_after = Collections.synchronizedList(new LinkedList<>());
    radios_selected_after = Collections.synchronizedList(new LinkedList<>());
    plinks_after = Collections.synchronizedList(new LinkedList<>());
    plinks_selected_after = Collections.synchronizedList(new LinkedList<>());
    radios_changed = Collections.synchronizedList(new LinkedList<>());
    peers_history = Collections.synchronizedList(new LinkedList<>());
    this.network_frame = network_frame;
    // Copying all five collections under the frame's mutex gives one consistent snapshot against
    // code that locks the same mutex.
    synchronized (network_frame.mutex) {
      radios_before.putAll(network_frame.network.radios);
      radios_zorder_before.addAll(network_frame.network.radios_zorder);
      radios_selected_before.addAll(network_frame.network.radios_selected);
      plinks_before.addAll(network_frame.network.plinks);
      plinks_selected_before.addAll(network_frame.network.plinks_selected);
      // Walks the copy just taken, not the live list.
      Iterator<ePeerLink> p = plinks_before.iterator();
      while (p.hasNext()) {
        peers_history.add(new ePeerUpdate(p.next()));
      }
    }
  }

  public void undo() {
    synchronized (network_frame.mutex) {
      // Clearing before refilling makes radios or links added since the snapshot disappear and
      // removed ones return.
      network_frame.network.radios.clear();
      network_frame.network.radios_zorder.clear();
      network_frame.network.radios_selected.clear();
      network_frame.network.plinks.clear();
      network_frame.network.plinks_selected.clear();
      network_frame.network.radios.putAll(radios_before);
      network_frame.network.radios_zorder.addAll(radios_zorder_before);
      network_frame.network.radios_selected.addAll(radios_selected_before);
      network_frame.network.plinks.addAll(plinks_before);
      network_frame.network.plinks_selected.addAll(plinks_selected_before);

      // Collections are restored first, then each changed radio's config and icon state, then each
      // link's state, all inside the same lock.
      Iterator<eRadioUpdate> i = radios_changed.iterator();
      while (i.hasNext()) {
        i.next().undo();
      }

      Iterator<ePeerUpdate> p = peers_history.iterator();
      while (p.hasNext()) {
        p.next().undo();
      }
    }
    // Repaint happens after the lock is released.
    network_frame.repaint();
  }

  public void redo() {
    synchronized (network_frame.mutex) {
      // Same steps as undo, fed from the after copies that commit filled.
      network_frame.network.radios.clear();
      network_frame.network.radios_zorder.clear();
      network_frame.network.radios_selected.clear();
      network_frame.network.plinks.clear();
      network_frame.network.plinks_selected.clear();
      network_frame.network.radios.putAll(radios_after);
      network_frame.network.radios_zorder.addAll(radios_zorder_after);
      network_frame.network.radios_selected.addAll(radios_selected_after);
      network_frame.network.plinks.addAll(plinks_after);
      network_frame.network.plinks_selected.addAll(plinks_selected_after);

      Iterator<eRadioUpdate> i = radios_changed.iterator();
      while (i.hasNext()) {
        i.next().redo();
      }

      Iterator<ePeerUpdate> p = peers_history.iterator();
      while (p.hasNext()) {
        p.next().redo();
      }
    }
    network_frame.repaint();
  }

  // return true if network has been changed
  public boolean network_changed() {
    synchronized (network_frame.mutex) {
      // Map equality compares keys and radios by equals; list equality depends on order, so
      // reordered links also count as a change.
      if (!radios_before.equals(network_frame.network.radios)) {
        return true;
      }
      if (!plinks_before.equals(network_frame.network.plinks)) {
        return true;
      }

      // Unchanged membership can still hide edits inside a radio, so each live radio's config and
      // icon flags are checked.
      Iterator<eRadioIcon> i = network_frame.network.radios.values().iterator();
      while (i.hasNext()) {
        final eRadioIcon ri = i.next();
        if (ri.config_changed()) {
          return true;
        }
        if (ri.icon_changed()) {
          return true;
        }
      }
    }
    return false;
  }

  public void commit() {
    synchronized (network_frame.mutex) {
      // The after copies start empty and are filled only here.
      radios_after.putAll(network_frame.network.radios);
      radios_zorder_after.addAll(network_frame.network.radios_zorder);
      radios_selected_after.addAll(network_frame.network.radios_selected);
      plinks_after.addAll(network_frame.network.plinks);
      plinks_selected_after.addAll(network_frame.network.plinks_selected);
    }
    // Runs after the after copies are taken; any link state it changes is still captured by the
    // ePeerUpdate commits further down.
    network_frame.network_check_links(false);
    network_frame.network_set_root(false);

    // Scans radios_before, not the live map, so radios first added during this edit get no
    // eRadioUpdate.
    Iterator<eRadioIcon> i = radios_before.values().iterator();
    while (i.hasNext()) {
      final eRadioIcon ri = i.next();
      boolean config_changed = ri.config_changed();
      if (config_changed || ri.icon_changed()) {
        if (config_changed) {
          // Runs before the eRadioUpdate is built, so the icon state recorded as after includes
          // this flag update.
          ri.icon_state(eRadioIcon.SOFTWARE_UPDATE_SUCCESS | eRadioIcon.CONFIG_SENDING_SUCCESS | eRadioIcon.CONFIG_RECEIVING_SUCCESS, eRadioIcon.CHANGED);
        }
        // Its constructor captures the radio's committed state; commit then captures the working
        // state and commits it into the radio.
        final eRadioUpdate eru = new eRadioUpdate(ri);
        eru.commit();
        radios_changed.add(eru);
      }
    }

    Iterator<ePeerUpdate> p = peers_history.iterator();
    while (p.hasNext()) {
      p.next().commit();
    }
    network_frame.repaint();
  }

}
