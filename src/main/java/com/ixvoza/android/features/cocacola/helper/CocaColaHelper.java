/*
 * Builds the fixed request body sent with each code submission. It holds one id element and one
 * category describing the voucher, plus a roles block whose requestor is identified by the msisdn
 * from Utils.getInternationalMsisdn. Each call builds a new object graph, so a caller changing the
 * returned request doesn't affect later requests.
 */
package com.ixvoza.android.features.cocacola.helper;

import com.ixvoza.android.service.requests.CocaColaRequest;
import com.ixvoza.android.service.responses.EligibleProductOfferingItemResponse;
import com.ixvoza.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CocaColaHelper {

	/**
	 * Create the request for submitting a Coca Cola code.
	 *
	 * @return The request object
	 */
	public static CocaColaRequest createCocaColaRequest( ) {
		CocaColaRequest cocaColaRequest = new CocaColaRequest();
		List<EligibleProductOfferingItemResponse.IdElement> idElementList = new ArrayList<>();
		// IdElement and CategoryItem are inner classes, so each needs an enclosing instance; a
		// throwaway response object is created just to construct them.
		EligibleProductOfferingItemResponse.IdElement idElement = new EligibleProductOfferingItemResponse().new IdElement();
		idElement.setValue( "coca_cola_id" );
		idElement.setSchemeAgencyName( "AcmeTel" );
		idElement.setSchemeName( "Payment Voucher ID" );
		idElementList.add( idElement );
		cocaColaRequest.setId( idElementList );
		cocaColaRequest.setName( "Coca Cola Code" );
		cocaColaRequest.setDesc( "Coca Cola Code" );
		cocaColaRequest.setType( "cola" );
		EligibleProductOfferingItemResponse.CategoryItem categoryItem = new EligibleProductOfferingItemResponse().new CategoryItem();
		categoryItem.setValue( "Cola" );
		categoryItem.setListHierarchyId( "AcmeTel" );
		List<EligibleProductOfferingItemResponse.CategoryItem> categoryList = new ArrayList<>();
		categoryList.add( categoryItem );
		cocaColaRequest.setCategory( categoryList );

		// Roles, Requestor and RequestIdElement are also inner classes. They are built from fresh
		// request objects, not from cocaColaRequest, and are only attached to it at the end.
		CocaColaRequest.Roles roles = new CocaColaRequest().new Roles();
		CocaColaRequest.Requestor requestor = new CocaColaRequest().new Requestor();

		List<CocaColaRequest.RequestIdElement> requRequestIdElementList = new ArrayList<>();
		CocaColaRequest.RequestIdElement idElements = new CocaColaRequest().new RequestIdElement();
		// The msisdn is fetched each time the request is built, not kept in this class.
		idElements.setValue( Utils.getInternationalMsisdn() );
		idElements.setSchemeName( "Requestor ID" );
		idElements.setSchemeAgencyName( "AcmeTel" );
		requRequestIdElementList.add( idElements );
		requestor.setId( requRequestIdElementList );

		List<EligibleProductOfferingItemResponse.CategoryItem> category = new ArrayList<>();
		EligibleProductOfferingItemResponse.CategoryItem categoryItem1 = new EligibleProductOfferingItemResponse().new CategoryItem();
		categoryItem1.setValue( "" );
		categoryItem1.setListHierarchyId( "AcmeTel" );
		category.add( categoryItem1 );
		requestor.setCategory( category );
		// The requestor is attached to roles only after its id and category lists are filled, and
		// roles is set on the request last.
		roles.setRequestor( requestor );

		cocaColaRequest.setRoles( roles );

		return cocaColaRequest;
	}
}
