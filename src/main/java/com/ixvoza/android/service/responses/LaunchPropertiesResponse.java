/*
 * Maps the launch properties reply: a configuration object, page definitions, fault entries, three
 * menu lists and a list of store locator cities. getMenu chooses among the menu lists by asking
 * Utils whether the current user is prepay or hybrid, so one parsed reply serves each account
 * type.
 */
package com.ixvoza.android.service.responses;

import com.google.gson.annotations.SerializedName;
import com.ixvoza.android.service.model.ResponseLPConfig;
import com.ixvoza.android.service.model.ResponseLPFaultsItem;
import com.ixvoza.android.service.model.ResponseLPMenuItem;
import com.ixvoza.android.service.model.ResponseLPPages;
import com.ixvoza.android.utils.Utils;

import java.util.List;

public class LaunchPropertiesResponse
{
  @SerializedName("config")
  private ResponseLPConfig config;
  @SerializedName("faults")
  private List<ResponseLPFaultsItem> faults;
  @SerializedName("menu")
  private List<ResponseLPMenuItem> menu;
  @SerializedName("menu_hybrid")
  private List<ResponseLPMenuItem> menuHybrid;
  @SerializedName("menu_prepaid")
  private List<ResponseLPMenuItem> menuPrepaid;
  @SerializedName("pages")
  private List<ResponseLPPages> pages;
  /**
   * Has no SerializedName, so with Gson's default naming it is read under its Java name
   * "storeLocatorCities". The constructor does not set it.
   */
  private List<String> storeLocatorCities;

  /**
   * Leaves menuHybrid, menuPrepaid and storeLocatorCities null. menuHybrid has no setter, so it
   * gets a value only when Gson parses the reply.
   */
  public LaunchPropertiesResponse(ResponseLPConfig config, List<ResponseLPPages> pages, List<ResponseLPMenuItem> menu, List<ResponseLPFaultsItem> faults)
  {
    this.config = config;
    this.pages = pages;
    this.menu = menu;
    this.faults = faults;
  }

  public ResponseLPConfig getConfig()
  {
    return this.config;
  }

  public List<ResponseLPFaultsItem> getFaults()
  {
    return this.faults;
  }

  // Picks the menu variant that matches the current user's account type
  public List<ResponseLPMenuItem> getMenu()
  {
    // The prepay check runs first, so a user for whom both checks hold gets the prepay branch. If
    // menuPrepaid is null, a prepay user gets menu.
    if (Utils.isPrepayUser())
    {
      if (this.menuPrepaid == null)
        return this.menu;
      return this.menuPrepaid;
    }
    if (Utils.isHybridUser())
    {
      // A hybrid user without menuHybrid falls back to the prepaid menu, then to menu.
      if (this.menuHybrid == null)
        return this.menuPrepaid != null ? this.menuPrepaid : this.menu;
      return this.menuHybrid;
    }
    // A user who is neither prepay nor hybrid gets menu, which is null when the reply had no
    // "menu" key.
    return this.menu;
  }

  public List<ResponseLPPages> getPages()
  {
    return this.pages;
  }

  public List<String> getStoreLocatorCities()
  {
    return this.storeLocatorCities;
  }

  public void setConfig(ResponseLPConfig config)
  {
    this.config = config;
  }

  public void setFaults(List<ResponseLPFaultsItem> faults)
  {
    this.faults = faults;
  }

  public void setMenu(List<ResponseLPMenuItem> menu)
  {
    this.menu = menu;
  }

  public void setMenuPrepaid(List<ResponseLPMenuItem> menuPrepaid)
  {
    this.menuPrepaid = menuPrepaid;
  }

  public void setPages(List<ResponseLPPages> pages)
  {
    this.pages = pages;
  }

  public void setStoreLocatorCities(List<String> storeLocatorCities)
  {
    this.storeLocatorCities = storeLocatorCities;
  }
}
