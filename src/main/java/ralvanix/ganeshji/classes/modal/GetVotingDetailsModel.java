package ralvanix.ganeshji.classes.modal;

/**
 * The Class to describe a voting details request: the event and fb id that VotingModel already holds.
 */
public class GetVotingDetailsModel extends VotingModel {

}
