/*
 * Manages flows, where each flow is an ordered list of entries that link a matter and its roles to
 * the flow. Saving or updating writes the flow row first and then rebuilds its entries through
 * saveFlowIndex, all inside one transaction so that a failure rolls back both. The read methods
 * wrap mapper or flowIndexService results in R. Page listing adds creator names fetched from the
 * user client, and keyword searches wrap their input in SQL LIKE wildcards.
 */
package com.drarara.leave.service.impl;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.drarara.leave.dto.FlowDTO;
import com.drarara.leave.entity.Flow;
import com.drarara.leave.entity.FlowIndex;
import com.drarara.leave.entity.Matters;
import com.drarara.leave.mapper.FlowMapper;
import com.drarara.leave.service.IFlowService;
import com.drarara.leave.service.IMattersService;
import com.drarara.leave.vo.ApiFlowVO;
import com.drarara.leave.vo.ApiMattersVO;
import com.drarara.leave.vo.FlowVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import org.springblade.core.mp.basic.BasicServiceImpl;
import org.springblade.core.secure.utils.SecureUtil;
import org.springblade.core.tool.api.R;
import org.springblade.system.user.entity.User;
import org.springblade.system.user.feign.IUserClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class FlowServiceImpl extends BasicServiceImpl<FlowMapper, Flow> implements IFlowService {
	@Autowired 
	IMattersService mattersService;
	
	@Autowired 
	FlowIndexServiceImpl flowIndexService;
	/**
	 * Used only by selectFlowPage, to turn creator ids into real names.
	 */
	@Autowired
	private IUserClient userClient;
	
	@Override
	public IPage<FlowVO> selectFlowPage(IPage<FlowVO> page, FlowVO flow) {
		// A name such as abc becomes %abc%, the LIKE form for matching a substring. The caller's
		// VO is modified in place.
		if (StrUtil.isNotBlank(flow.getFlowName())) {
			flow.setFlowName("%" + flow.getFlowName() + "%");
		}
		List<FlowVO> list = baseMapper.selectFlowPage(page, flow);
		// Makes one remote user lookup per row that has a creator. A row with no creator, or whose
		// lookup returns no data, keeps createUserName unset.
		list.forEach(vo -> {
			if(vo.getCreateUser() != null) {
				R<User> user =  userClient.userInfoById(vo.getCreateUser());
				if(user != null && user.getData() != null) {
					vo.setCreateUserName(user.getData().getRealName());
				}
			}
		});
		return page.setRecords(list); 
	}
	
	@Transactional(rollbackFor = Exception.class)
	@Override
	public Flow saveFlow(FlowDTO flowDTO) {
		SecureUtil.getUser();
		Flow flow = new Flow();
		flow.setFlowName(flowDTO.getFlowName());
		flow.setIsDeleted(0);
		// The insert comes first because the entries need the flow's generated id.
		baseMapper.insert(flow);
		saveFlowIndex(flow.getId(), flowDTO.getFlowIndexList());
		return flow;
	}
	
	@Transactional(rollbackFor = Exception.class)
	@Override
	public Flow updateFlow(FlowDTO flowDTO) {
		Flow flow = baseMapper.selectById(flowDTO.getId());
		if(flow == null) {
			return null;
		}
		// The flow row is written only when the name has actually changed.
		if(!flow.getFlowName().equals(flowDTO.getFlowName())){
			flow.setFlowName(flowDTO.getFlowName());
			baseMapper.updateById(flow);
		}
		
		// Entries are replaced wholesale: every existing entry of this flow is removed before the
		// list is inserted again. Entries missing from the DTO therefore vanish, and a null or
		// empty list leaves the flow with no entries.
		flowIndexService.remove(Wrappers.<FlowIndex>lambdaQuery().eq(FlowIndex::getFlowId, flowDTO.getId()));
		saveFlowIndex(flowDTO.getId(), flowDTO.getFlowIndexList());
		return flow;
	}
	
	/**
	 * 新增流程事项
	 * @param flowId
	 * @param flowIndexList
	 * @return
	 */
	private boolean saveFlowIndex(Long flowId, List<FlowIndex> flowIndexList) {
		// Only order, matter, matter id and roles are copied from each input item. The flow id
		// comes from the argument as a string, and the creation time and user come from the
		// current moment and session.
		if(flowIndexList != null && flowIndexList.size() > 0) {
			for (int i = 0; i < flowIndexList.size(); i++) {
				FlowIndex flowIndex = new FlowIndex();
				flowIndex.setFlowId(String.valueOf(flowId));
				flowIndex.setOrderd(flowIndexList.get(i).getOrderd());
				flowIndex.setIsDeleted(0);
				flowIndex.setMatters(flowIndexList.get(i).getMatters());
				flowIndex.setMattersId(flowIndexList.get(i).getMattersId());
				flowIndex.setRoles(flowIndexList.get(i).getRoles());
				flowIndex.setCreateTime(new Date());
				flowIndex.setCreateUser(SecureUtil.getUserId());
				flowIndexService.saveFlowIndex(flowIndex);
			}
		}
		
		return true;
	}
	
	
	@Override
	public R getListByKeyword(String keyword) {
		List<ApiFlowVO> resList = new ArrayList<>();
		
		// A blank keyword reaches the mapper unchanged. Otherwise input such as " abc " is trimmed
		// and becomes %abc%.
		if (StrUtil.isNotBlank(keyword)) {
			keyword = "%" + keyword.trim() + "%";
		}
		resList = baseMapper.getListByKeyword(keyword);
		return R.data(resList);
	}
	
	@Override
	public R getFlowDetailList(String id, String batchId) {
		//根据流程表id查询流程事项列表
		if (StrUtil.isNotBlank(id)) {
			return R.data(flowIndexService.selectFlowIndexByFlowId(id, batchId));
		}
		// A blank id returns null rather than an R.
		return null;
	}

	/**
	 * 通过流程id获取流程事项完整信息
	 * @param id
	 * @return
	 */
	@Override
	public R getFlowIndexDetailList(String id) {
		//根据流程表id查询流程事项列表
		if (StrUtil.isNotBlank(id)) {
			return R.data(flowIndexService.selectFlowIndexByFlowId(id));
		}
		return null;
	}

	@Override
	public R getFlowMatterInfo(Long flowId, Long matterId) {
		Map resMap = new HashMap<>();
		
		Matters matter = mattersService.getById(matterId);
		
		// An unknown or null matter id leaves the name null.
		resMap.put("MatterName", matter == null ? null : matter.getMattersName());
		
		FlowIndex flowIndex = new FlowIndex();
		
		// If either id is null, the entry stays an empty FlowIndex instead of null. If both ids
		// are given but nothing matches, getOne yields null.
		if(flowId != null && matterId != null) {
			flowIndex = flowIndexService.getOne(Wrappers.<FlowIndex>lambdaQuery()
					.eq(FlowIndex::getFlowId, flowId)
					.eq(FlowIndex::getMattersId, matterId));
		}
		resMap.put("matter", flowIndex);
		
		return R.data(resMap);
	}

	@Override
	public R getFlowInfo(Long id) {
		Map resMap = new HashMap<>();
		
		Flow flow = baseMapper.selectById(id);
		if (flow == null) {
			// An unknown id returns a failed R with this message and no data.
			return R.fail("未查询到对应流程");
		}
		resMap.put("flowName", flow.getFlowName());
		
		// Entries are sorted ascending by orderd, so matterList follows the order of the flow.
		List<FlowIndex> flowIndex = flowIndexService.list(Wrappers.<FlowIndex>lambdaQuery()
				.eq(FlowIndex::getFlowId, id)
				.orderByAsc(FlowIndex::getOrderd));
		resMap.put("matterList", flowIndex);
		return R.data(resMap);
	}

	@Override
	public List<ApiMattersVO> getMatterListByRoleList(List<Long> roleList) {
		return baseMapper.getMatterListByRoleList(roleList);
	}

}
