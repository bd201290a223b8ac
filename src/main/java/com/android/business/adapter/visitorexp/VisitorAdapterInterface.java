/*
 * Declares the visitor operations an adapter supplies: creating and updating a visitor, querying
 * visitors or visit records by a criteria object or one visitor by ID, clearing overdue visitors,
 * producing QR code data, and reading or updating the visitor configuration. Each method reports
 * failure by throwing BusinessException.
 */
package com.android.business.adapter.visitorexp;

import com.android.business.entity.VisitorConfigInfo;
import com.android.business.entity.VisitorInfo;
import com.android.business.entity.VisitorQRCodeInfo;
import com.android.business.entity.VisitorQueryBean;
import com.android.business.entity.VisitorQueryInfo;

import java.util.List;

import exception.BusinessException;

public interface VisitorAdapterInterface {

    String createVisitor(VisitorInfo visitorInfo)throws BusinessException;


    String updateVisitor(VisitorInfo visitorInfo)throws BusinessException;

    List<VisitorInfo> queryVisitors(VisitorQueryInfo visitorQueryInfo)throws BusinessException;


    /**
     * Same result type as queryVisitors, but the criteria come as a VisitorQueryBean rather than a
     * VisitorQueryInfo.
     */
    List<VisitorInfo> queryVisitorsList(VisitorQueryBean visitorQueryInfo)throws BusinessException;

    VisitorInfo queryVisitor(String visitorID)throws BusinessException;


    List<VisitorInfo> queryVisitorRecords(VisitorQueryInfo visitorQueryInfo)throws BusinessException;


    boolean clearOverdueVisitor()throws BusinessException;


    VisitorQRCodeInfo generateVisitorQRCodeInfo()throws BusinessException;


    VisitorConfigInfo queryVisitorConfigInfo()throws BusinessException;


    boolean updateVisitorConfigInfo(VisitorConfigInfo visitorConfigInfo)throws BusinessException;


    List<VisitorInfo> queryAppUserVisitorRecords()throws BusinessException;

}
