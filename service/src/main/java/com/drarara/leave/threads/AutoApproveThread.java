/*
 * Runs one automatic approval check as a Callable task. It asks the model client for a result
 * keyed by the student number, maps that result to an approval status, and writes the status
 * through the approve service when it differs from the one already held. Whenever it completes
 * normally it returns true, so the caller can't tell from the result whether anything was written.
 */
package com.drarara.leave.threads;

import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.drarara.basedata.feign.ICommonModelClient;
import com.drarara.leave.entity.Approve;
import com.drarara.leave.service.IApproveService;
import com.drarara.leave.vo.ApproveVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.springblade.core.tool.api.R;

public class AutoApproveThread implements Callable<Boolean> {
	private IApproveService iApproveService;
	private ApproveVO approveVO;
	private ICommonModelClient iCommonModelClient;
	private String code;
	public AutoApproveThread(String code, ApproveVO approveVO,
			ICommonModelClient iCommonModelClient,
			IApproveService iApproveService
			) {
		this.iApproveService=iApproveService;
		this.approveVO=approveVO;
		this.iCommonModelClient=iCommonModelClient;
		this.code=code;
	}

	@Override
	public Boolean call() throws Exception {
		Map<String, String> hashMap = new HashMap<>();
		hashMap.put("studentNo", approveVO.getStudentNo());
		R res = iCommonModelClient.getModelJson(code, hashMap);
		// On an unsuccessful response nothing is written.
		if(res.isSuccess()) {
			// Only the first row's RESULT is read, and an empty list makes get(0) throw.
			List list=(List)res.getData();
			Map<String,Object> map=(Map<String,Object>)list.get(0);
			String result=(String)map.get("RESULT");
			Approve approve=new Approve();
			approve.setStudentId(approveVO.getStudentId());
			approve.setMattersId(approveVO.getMattersId());
			approve.setApproveTypes(approveVO.getApproveTypes());
			//用户手动审批 直接不管
			// 申请自动审批结果为是，则此模板办理事项信息为审核通过状态,其他的初始状态都为审核未通过
			if ("1".equals(approve.getApproveTypes())) {
				return true;
			}
			// A result of "0" maps to status "3". Any other value, including null, maps to "2".
			if("0".equals(result)) {
				approve.setStatus("3");
			}else {
				approve.setStatus("2");
			}
			//如果当前状态不为空 并且维护设置的状态与自动审核结果不一致 则更新成测试结果
			if(StringUtils.isNotBlank(approveVO.getStatus())) {
				// For example, a held status of "2" with a computed "3" triggers the write. Equal
				// values skip it, and a blank held status always writes.
				if(!approveVO.getStatus().equals(approve.getStatus())) {
					iApproveService.approveMatter(approve.getStudentId(),approve.getMattersId(),approve.getStatus(),"","2");
				}
			}else {
				iApproveService.approveMatter(approve.getStudentId(),approve.getMattersId(),approve.getStatus(),"","2");
			}

		}
		return true;
	}

}
