/*
 * Lets only the first remote call per repository key run while later callers wait, and shares one
 * state packet per key across four kinds of call: whole-repository inventory, project map
 * elements, system types and processor groups. Each fetch looks up the packet for its connection's
 * key, runs the service action, then records the outcome on the packet. After a return code of 20
 * with reason 34, every later fetch on that key logs a cancellation message and returns null until
 * the condition is reset to FIRSTTIME. Packets must be registered with addRepo under the key that
 * buildKey builds.
 */
package com.ca.endevor.model;

import com.ca.endevor.element.ActionOption;
import com.ca.endevor.element.EndevorProcessorGroupDescriptor;
import com.ca.endevor.element.EndevorTypeDescriptor;
import com.ca.endevor.service.InventorySCLActions;
import com.ca.endevor.service.ResultsPkg;
import com.ca.endevor.service.getElementDetailActions;
import com.ca.endevor.service.getProcessorGroupActions;
import com.ca.endevor.service.getTypeActions;
import com.ca.endevor.service.stub.EndevorServiceStub;
import com.ca.endevor.ui.UIPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Gates remote calls per repository key. FIRSTTIME means no call has run yet, and ORANGE means the
 * first call is in progress. GREEN is set after it completes or throws, and RED after return code 20
 * with reason 34. A RED repository makes no remote call and yields null.
 */
public class ActionThrottle {
    
    /**
     * These are the condition values stored in each RepositoryPacket; the numbers are only
     * compared for equality.
     */
    public final static int ORANGE = 2;
    public final static int GREEN = 0;
    public final static int RED = 3;
    public final static int FIRSTTIME = -1;
    
    /**
     * Created lazily by the synchronized getInstance, so all callers share one map.
     */
    static ActionThrottle instance = null;
    /**
     * One packet per key from buildKey; the packet object itself is also the monitor that callers
     * synchronize on.
     */
    private HashMap<String, RepositoryPacket> map;
    private boolean clean = false;

    private ActionThrottle() {
        map = new HashMap<String, RepositoryPacket>();       
    }
    
    public synchronized static ActionThrottle getInstance() {
        if (instance == null) {
            instance = new ActionThrottle();
        } 
        return instance; 
    }
    
    /**
     * Registers or replaces the packet for a key with a fresh FIRSTTIME one, so the next fetch on
     * it becomes the first caller again and any RED state is dropped.
     */
    public void addRepo(String repo) {
        RepositoryPacket packet = new RepositoryPacket();
        packet.setCondition(FIRSTTIME);
        map.put(repo,packet);
    }
    
    
    /**
     * Moves the existing packet, with its condition and reason, to a new key. If oldrepo is
     * absent, newrepo is mapped to null and later fetches on it throw NullPointerException.
     */
    public void updateRepo(String oldrepo,String newrepo) {
        RepositoryPacket packet_old = map.get(oldrepo);
        map.remove(oldrepo);
        map.put(newrepo, packet_old);
    }
    
    public RepositoryPacket getRepo(String repoName) {
        return map.get(repoName);      
    }
    
    /**
     * Unlike addRepo, this keeps the packet and its reason and only resets the condition. The key
     * must already be registered, or the call throws NullPointerException.
     */
    public void setRepoFirsttimeCondition(String repoName) {
        RepositoryPacket repo = map.get(repoName);       
        repo.setCondition(FIRSTTIME);
        map.put(repoName, repo);  
    }
    
    /**
     * Key fields are trimmed and joined with '|': user ' u1 ', server 'host', port '1234' and data
     * source 'DS' give 'u1|host|1234|DS'. A null field throws NullPointerException.
     */
    public String buildKey(Connection conn) {
        return new StringBuilder(conn.getUserName().trim()).
                append("|").
                append(conn.getServerName().trim()).
                append("|").
                append(conn.getPort().trim()).
                append("|").
                append(conn.getDataSource().trim()).toString();
    }
    
    /**
     * Fetches the whole repository tree for a connection and returns the node from
     * InventorySCLActions, or null when the key is RED.
     */
    public RepositoryNode getAllRepoData(Connection conn,RepositoryNode repositoryNode)
            throws Exception{
        RepositoryNode rn = null;
        ResultsPkg retInfo = new ResultsPkg();
        String key = buildKey(conn);
        RepositoryPacket repo = map.get(key);
        // Only the caller that finds FIRSTTIME flips it to ORANGE and proceeds; callers that find
        // ORANGE sleep in 100 ms steps until it changes. Callers finding GREEN or RED go straight
        // through.
        synchronized(repo) {
            if (repo.getCondition() != FIRSTTIME) {
                while (repo.getCondition() == ORANGE) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        UIPlugin.logError(e);
                    }
                }
            }
            else {
                repo.setCondition(ORANGE);
            }
        }
        // ORANGE here means this caller is the first, and GREEN means a prior call finished, so
        // both run the remote action. A waiter can only leave the loop on a non-ORANGE condition.
        switch(repo.getCondition()) {
            case GREEN:
            case ORANGE:
                InventorySCLActions iscla = new InventorySCLActions();
                try {
                    rn = iscla.getRepository(conn,repositoryNode,retInfo,clean);
                } catch (RuntimeException e) {
                    // A failed call releases the callers polling on ORANGE.
                    repo.setCondition(GREEN);
                    throw e;
                }
                // Return code 20 with reason 34 marks the key RED with the BadPasswordReasonMsg
                // text and skips the package refresh.
                if ((retInfo.getRetcode() == 20) &&
                    (retInfo.getReasoncode() == 34)){
                repo.setCondition(RED);
                repo.setReason(UIPlugin.bind("ActionThrottle.BadPasswordReasonMsg"));
                map.put(key, repo);
                break;
                }
                //Refresh Value packages list
                if (retInfo.getRetcode() != 1000){
                    PackageViewController pvc = PackageViewController.getInstance();
                    pvc.refreshPackageList(conn, true);
                    pvc.getListOfPackagesForApproval(conn);
                }
                // GREEN is set only after the package calls, so waiters stay blocked until those
                // calls have been issued.
                repo.setCondition(GREEN);
                map.put(key, repo);                            
                break;
            case RED:
                rn=null;
                // The logged text is the cancellation message bound to the connection name, then a
                // colon, then the reason stored when the key turned RED.
                String text = (UIPlugin.bind("ActionThrottle.cancelMsg",
                        conn.getConnectionName())) + ": " + repo.getReason();
                UIPlugin.logError(text);
                break;
            default:
        }
        return rn;
    }
    
    /**
     * Uses the same gate as getAllRepoData, but the connection is looked up by the project's path
     * and the caller supplies retInfo, so it can read the return and reason codes afterwards.
     */
    public LinkedList<ElementViewElement> getMapElements(Project prj, ResultsPkg retInfo) {
        Connection conn = ConnectionList.getInstance()
                .getConnection(prj.getPath());
        String key = buildKey(conn);
        RepositoryPacket repo = map.get(key);
        LinkedList<ElementViewElement> ll = null;
        synchronized(repo) {
            if (repo.getCondition() != FIRSTTIME) {
                while (repo.getCondition() == ORANGE) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        UIPlugin.logError(e);
                    }
                }
            }
            else {
                repo.setCondition(ORANGE);
            }
        }
        
        switch(repo.getCondition()) {
            case GREEN:
            case ORANGE:
                getElementDetailActions elementDetailAction = new getElementDetailActions();
                try {
                    ll = elementDetailAction.getMapElements(prj, retInfo);
                } catch (RuntimeException e) {
                    repo.setCondition(GREEN);
                    throw e;
                }

                // Unlike getAllRepoData, there is no package refresh here; the condition is just
                // set RED or GREEN and stored.
                if ((retInfo.getRetcode() == 20) &&
                        (retInfo.getReasoncode() == 34)) {
                    repo.setCondition(RED);
                    repo.setReason(UIPlugin.bind("ActionThrottle.BadPasswordReasonMsg"));
                }
                else {
                    repo.setCondition(GREEN);
                }
                map.put(key, repo);

                break;
            case RED:
                ll=null;
                // Here the cancellation message names the project rather than the connection.
                String text = (UIPlugin.bind("ActionThrottle.cancelMsg",
                                prj.getName())) + ": " + repo.getReason();
                UIPlugin.logError(text);
                break;
            default:
            
        }
        return ll;
    }
    
    /**
     * Returns the system's types, matched with wildcards in every other descriptor field. An empty
     * list means no types were found, while null means the key is RED.
     */
    public List<EndevorServiceStub.Type> getTypes(Connection conn, String system){
        ResultsPkg retInfo = new ResultsPkg();
        String key = buildKey(conn);
        RepositoryPacket repo = map.get(key);
        List<EndevorServiceStub.Type> list = new ArrayList<EndevorServiceStub.Type>();
        synchronized(repo) {
            if (repo.getCondition() != FIRSTTIME) {
                while (repo.getCondition() == ORANGE) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        UIPlugin.logError(e);
                    }
                }
            }
            else {
                repo.setCondition(ORANGE);
            }
        }
        /*Used as searchWildcards*/
        EndevorTypeDescriptor typeDesc = new EndevorTypeDescriptor("*",
                "*", "*", "*", system, "*", "*");
        ActionOption option = new ActionOption();
        option.setSearch(true);
        option.setReturnall(true);
        switch(repo.getCondition()) {
            case GREEN:
            case ORANGE:
                getTypeActions typeAction = new getTypeActions();
                Object[] objects;
                try {
                    objects = typeAction.getEndevorType(
                        typeDesc, option, conn, true, retInfo);
                } catch (RuntimeException e) {
                    repo.setCondition(GREEN);
                    throw e;
                }
                // A null result is treated as no types, and entries of any other class are
                // dropped.
                if (objects == null) {
                    objects = new Object[0];
                }
                for (Object object : objects) {
                    if (object instanceof EndevorServiceStub.Type)
                        list.add((EndevorServiceStub.Type) object);
                }
                // The RED check runs after the list is built, so a call that hits return code 20
                // with reason 34 still returns whatever types it produced.
                if ((retInfo.getRetcode() == 20) &&
                        (retInfo.getReasoncode() == 34)) {
                    repo.setCondition(RED);
                    repo.setReason(UIPlugin.bind("ActionThrottle.BadPasswordReasonMsg"));
                }
                else {
                    repo.setCondition(GREEN);
                }
                map.put(key, repo);
                break;
            case RED:             
                list=null;
                String text = (UIPlugin.bind("ActionThrottle.cancelMsg",
                                conn.getConnectionName())) + ": " + repo.getReason();
                UIPlugin.logError(text);
                break;
            default:
        }
        return list;
    }
    
    /**
     * Builds the processor-group query from a type's environment, stage ID, stage name, stage
     * number, system and type name, with wildcards in the two remaining slots.
     */
    public List<EndevorServiceStub.ProcessorGroup> getProcGroups(Connection conn,EndevorServiceStub.Type type) {
       ActionOption option = new ActionOption();
       option.setSearch(false);
       option.setReturnall(true);
       EndevorProcessorGroupDescriptor processorGroupDescriptor = new 
               EndevorProcessorGroupDescriptor(type.getEnvName(),type.getStgId(),type.getStgName(),
                       type.getStgNum(),type.getSysName(),"*",type.getTypeName(),"*");
       return getProcGroups(conn,option,processorGroupDescriptor);
    }
    
    /**
     * Builds the query from the project's environment, with its stage in both stage slots, '0' as
     * stage number, its system and subsystem, and wildcards for the last two slots.
     */
    public List<EndevorServiceStub.ProcessorGroup> getProcGroups(Connection conn,Project prj) {
        ActionOption option = new ActionOption();
        option.setSearch(false);
        option.setReturnall(true);
        EndevorProcessorGroupDescriptor processorGroupDescriptor = new 
                EndevorProcessorGroupDescriptor(prj.getEnvironment(),prj.getStage(),prj.getStage(),
                        "0",prj.getSystem(),prj.getSubsystem(),"*","*");
        return getProcGroups(conn,option,processorGroupDescriptor); 
    }
    
    /**
     * Shared by both overloads. It returns only groups whose proc type equals "GEN", an empty list
     * when none match or the call returned null, and null when the key is RED.
     */
    public List<EndevorServiceStub.ProcessorGroup> getProcGroups(Connection conn,
            ActionOption option,EndevorProcessorGroupDescriptor processorGroupDescriptor) {
        ResultsPkg retInfo = new ResultsPkg();
        String key = buildKey(conn);
        RepositoryPacket repo = map.get(key);
        List<EndevorServiceStub.ProcessorGroup> list =
                new ArrayList<EndevorServiceStub.ProcessorGroup>();
        synchronized(repo) {
            if (repo.getCondition() != FIRSTTIME) {
                while (repo.getCondition() == ORANGE) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        UIPlugin.logError(e);
                    }
                }
            }
            else {
                repo.setCondition(ORANGE);
            }
        }

        switch(repo.getCondition()) {
            case GREEN:
            case ORANGE:
                getProcessorGroupActions processorGroupActions = new getProcessorGroupActions();
                Object [] objects;
                try {
                    objects = processorGroupActions.getEndevorProcessorGroup(processorGroupDescriptor, 
                            option,conn, retInfo);
                } catch (RuntimeException e) {
                    repo.setCondition(GREEN);
                    throw e;
                }
                if (objects == null) {
                    objects = new Object[0];
                }
                for (Object object : objects){
                    if (object instanceof EndevorServiceStub.ProcessorGroup) {
                        EndevorServiceStub.ProcessorGroup group = (EndevorServiceStub.ProcessorGroup)object;
                        if (group.getProcType().equals("GEN"))
                            list.add(group);
                    }
                }
                if ((retInfo.getRetcode() == 20) &&
                        (retInfo.getReasoncode() == 34)) {
                    repo.setCondition(RED);
                    repo.setReason(UIPlugin.bind("ActionThrottle.BadPasswordReasonMsg"));
                }
                else {
                    repo.setCondition(GREEN);
                }
                map.put(key, repo);
                break;
            case RED:      
                list=null;
                String text = (UIPlugin.bind("ActionThrottle.cancelMsg",
                                conn.getConnectionName())) + ": " + repo.getReason();
                UIPlugin.logError(text);
                break;
            default:
        }
        return list;          
    } 
}
